/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the options of a GROUPED_LIST item and the order of their tags.
 */
package com.evneto.khenshin.protocol;

public class GroupedOptions {
    private GroupedOption[] options;
    private String tagsOrder;
    public GroupedOption[] getOptions() { return options; }
    public void setOptions(GroupedOption[] options) { this.options = options; }
    public String getTagsOrder() { return tagsOrder; }
    public void setTagsOrder(String tagsOrder) { this.tagsOrder = tagsOrder; }
}
