/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): one row of a DataTable.
 */
package com.evneto.khenshin.protocol;

public class DataTableRow {
    private DataTableCell[] cells;
    public DataTableCell[] getCells() { return cells; }
    public void setCells(DataTableCell[] cells) { this.cells = cells; }
}
