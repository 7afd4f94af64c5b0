/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): one option of a LIST item.
 */
package com.evneto.khenshin.protocol;

public class ListOption {
    private String name;
    private String value;
    private String image;
    private DataTable dataTable;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public DataTable getDataTable() { return dataTable; }
    public void setDataTable(DataTable dataTable) { this.dataTable = dataTable; }
}
