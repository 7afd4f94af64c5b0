/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): a progress message from the bank site.
 */
package com.evneto.khenshin.protocol;

public class ProgressInfo {
    private String message;
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
