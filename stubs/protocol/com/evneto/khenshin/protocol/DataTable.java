/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): a table of text cells.
 */
package com.evneto.khenshin.protocol;

public class DataTable {
    private DataTableRow[] rows;
    public DataTableRow[] getRows() { return rows; }
    public void setRows(DataTableRow[] rows) { this.rows = rows; }
}
