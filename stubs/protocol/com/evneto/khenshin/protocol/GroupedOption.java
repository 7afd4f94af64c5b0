/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): one option of a GROUPED_LIST item.
 */
package com.evneto.khenshin.protocol;

public class GroupedOption {
    private String tag;
    private String name;
    private String value;
    private String image;
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
