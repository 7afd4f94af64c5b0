/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the answer to a FormRequest.
 */
package com.evneto.khenshin.protocol;

public class FormResponse {
    private String id;
    private MessageType type;
    private FormItemAnswer[] answers;
    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }
    public FormItemAnswer[] getAnswers() { return answers; }
    public void setAnswers(FormItemAnswer[] answers) { this.answers = answers; }
}
