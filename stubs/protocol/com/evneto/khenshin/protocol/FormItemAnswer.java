/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the value given for one form item.
 */
package com.evneto.khenshin.protocol;

public class FormItemAnswer {
    private String id;
    private String value;
    private FormItemTypes type;
    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public FormItemTypes getType() { return type; }
    public void setType(FormItemTypes type) { this.type = type; }
}
