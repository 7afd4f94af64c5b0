/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): one event of an operation's history.
 */
package com.evneto.khenshin.protocol;

public class OperationEvent {
    private String timestamp;
    private String name;
    private String type;
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
