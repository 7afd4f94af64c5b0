/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the bank asks the user to authorize the payment.
 */
package com.evneto.khenshin.protocol;

public class AuthorizationRequest {
    private String message;
    private AuthorizationRequestType authorizationType;
    private MessageType type;
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public AuthorizationRequestType getAuthorizationType() { return authorizationType; }
    public void setAuthorizationType(AuthorizationRequestType authorizationType) { this.authorizationType = authorizationType; }
    public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }
}
