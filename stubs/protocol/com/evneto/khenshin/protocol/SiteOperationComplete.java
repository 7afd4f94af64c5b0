/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): a value the user chose on the bank site.
 */
package com.evneto.khenshin.protocol;

public class SiteOperationComplete {
    private OperationType operationType;
    private String value;
    public OperationType getOperationType() { return operationType; }
    public void setOperationType(OperationType operationType) { this.operationType = operationType; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
