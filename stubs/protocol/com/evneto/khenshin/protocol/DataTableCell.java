/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): one cell of a DataTable.
 */
package com.evneto.khenshin.protocol;

public class DataTableCell {
    private String text;
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
