/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): what is being paid, to whom, and the operation's links.
 */
package com.evneto.khenshin.protocol;

public class OperationInfo {
    private String amount;
    private String subject;
    private Merchant merchant;
    private String operationID;
    private String body;
    private Urls urls = new Urls();
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public Merchant getMerchant() { return merchant; }
    public void setMerchant(Merchant merchant) { this.merchant = merchant; }
    public String getOperationID() { return operationID; }
    public void setOperationID(String operationID) { this.operationID = operationID; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public Urls getUrls() { return urls; }
    public void setUrls(Urls urls) { this.urls = urls; }
}
