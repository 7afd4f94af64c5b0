/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the texts of the screens, by key.
 */
package com.evneto.khenshin.protocol;

public class Translations {
    private java.util.Map<String, String> data;
    public java.util.Map<String, String> getData() { return data; }
    public void setData(java.util.Map<String, String> data) { this.data = data; }
}
