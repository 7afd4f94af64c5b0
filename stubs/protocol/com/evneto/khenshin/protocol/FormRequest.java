/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): a form the server asks the user to fill in.
 */
package com.evneto.khenshin.protocol;

public class FormRequest {
    private String id;
    private String title;
    private FormItem[] items = new FormItem[0];
    private Progress progress;
    private String termsURL;
    private Boolean rememberValues;
    private String info;
    private String errorMessage;
    private String continueLabel;
    private Long timeout;
    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public FormItem[] getItems() { return items; }
    public void setItems(FormItem[] items) { this.items = items; }
    public Progress getProgress() { return progress; }
    public void setProgress(Progress progress) { this.progress = progress; }
    public String getTermsURL() { return termsURL; }
    public void setTermsURL(String termsURL) { this.termsURL = termsURL; }
    public Boolean getRememberValues() { return rememberValues; }
    public void setRememberValues(Boolean rememberValues) { this.rememberValues = rememberValues; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public String getContinueLabel() { return continueLabel; }
    public void setContinueLabel(String continueLabel) { this.continueLabel = continueLabel; }
    public Long getTimeout() { return timeout; }
    public void setTimeout(Long timeout) { this.timeout = timeout; }
}
