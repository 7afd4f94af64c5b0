/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): one item of a form; its type picks the component that draws it.
 */
package com.evneto.khenshin.protocol;

public class FormItem {
    private String id;
    private FormItemTypes type;
    private String label;
    private String placeHolder;
    private String hint;
    private String title;
    private String bottomText;
    private String image;
    private Double maxLength;
    private Double minLength;
    private Double minValue;
    private Double maxValue;
    private Double length;
    private Double truncateTo;
    private Boolean number;
    private Boolean decimal;
    private Boolean email;
    private Boolean secure;
    private Boolean otp;
    private String pattern;
    private String replacePattern;
    private String replaceValue;
    private String prefix;
    private String defaultValue;
    private String defaultState;
    private String requiredState;
    private ListOption[] options;
    private GroupedOptions groupedOptions;
    private DataTable dataTable;
    private String[] labels;
    private String[] items;
    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public FormItemTypes getType() { return type; }
    public void setType(FormItemTypes type) { this.type = type; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getPlaceHolder() { return placeHolder; }
    public void setPlaceHolder(String placeHolder) { this.placeHolder = placeHolder; }
    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBottomText() { return bottomText; }
    public void setBottomText(String bottomText) { this.bottomText = bottomText; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public Double getMaxLength() { return maxLength; }
    public void setMaxLength(Double maxLength) { this.maxLength = maxLength; }
    public Double getMinLength() { return minLength; }
    public void setMinLength(Double minLength) { this.minLength = minLength; }
    public Double getMinValue() { return minValue; }
    public void setMinValue(Double minValue) { this.minValue = minValue; }
    public Double getMaxValue() { return maxValue; }
    public void setMaxValue(Double maxValue) { this.maxValue = maxValue; }
    public Double getLength() { return length; }
    public void setLength(Double length) { this.length = length; }
    public Double getTruncateTo() { return truncateTo; }
    public void setTruncateTo(Double truncateTo) { this.truncateTo = truncateTo; }
    public Boolean getNumber() { return number; }
    public void setNumber(Boolean number) { this.number = number; }
    public Boolean getDecimal() { return decimal; }
    public void setDecimal(Boolean decimal) { this.decimal = decimal; }
    public Boolean getEmail() { return email; }
    public void setEmail(Boolean email) { this.email = email; }
    public Boolean getSecure() { return secure; }
    public void setSecure(Boolean secure) { this.secure = secure; }
    public Boolean getOtp() { return otp; }
    public void setOtp(Boolean otp) { this.otp = otp; }
    public String getPattern() { return pattern; }
    public void setPattern(String pattern) { this.pattern = pattern; }
    public String getReplacePattern() { return replacePattern; }
    public void setReplacePattern(String replacePattern) { this.replacePattern = replacePattern; }
    public String getReplaceValue() { return replaceValue; }
    public void setReplaceValue(String replaceValue) { this.replaceValue = replaceValue; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
    public String getDefaultState() { return defaultState; }
    public void setDefaultState(String defaultState) { this.defaultState = defaultState; }
    public String getRequiredState() { return requiredState; }
    public void setRequiredState(String requiredState) { this.requiredState = requiredState; }
    public ListOption[] getOptions() { return options; }
    public void setOptions(ListOption[] options) { this.options = options; }
    public GroupedOptions getGroupedOptions() { return groupedOptions; }
    public void setGroupedOptions(GroupedOptions groupedOptions) { this.groupedOptions = groupedOptions; }
    public DataTable getDataTable() { return dataTable; }
    public void setDataTable(DataTable dataTable) { this.dataTable = dataTable; }
    public String[] getLabels() { return labels; }
    public void setLabels(String[] labels) { this.labels = labels; }
    public String[] getItems() { return items; }
    public void setItems(String[] items) { this.items = items; }
}
