/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the fields every outcome message shares.
 */
package com.evneto.khenshin.protocol;

public class OperationOutcome {
    private String operationID;
    private String title;
    private String body;
    private String exitURL;
    private OperationEvent[] events;
    public String getOperationID() { return operationID; }
    public void setOperationID(String operationID) { this.operationID = operationID; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getExitURL() { return exitURL; }
    public void setExitURL(String exitURL) { this.exitURL = exitURL; }
    public OperationEvent[] getEvents() { return events; }
    public void setEvents(OperationEvent[] events) { this.events = events; }
}
