/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): which operation the client wants to run.
 */
package com.evneto.khenshin.protocol;

public class OperationResponse {
    private String operationID;
    private String operationDescriptor;
    private String fingerprint;
    private MessageType type;
    public String getOperationID() { return operationID; }
    public void setOperationID(String operationID) { this.operationID = operationID; }
    public String getOperationDescriptor() { return operationDescriptor; }
    public void setOperationDescriptor(String operationDescriptor) { this.operationDescriptor = operationDescriptor; }
    public String getFingerprint() { return fingerprint; }
    public void setFingerprint(String fingerprint) { this.fingerprint = fingerprint; }
    public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }
}
