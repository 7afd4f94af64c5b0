/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): links of an operation.
 */
package com.evneto.khenshin.protocol;

public class Urls {
    private String info;
    private String manualTransfer;
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getManualTransfer() { return manualTransfer; }
    public void setManualTransfer(String manualTransfer) { this.manualTransfer = manualTransfer; }
}
