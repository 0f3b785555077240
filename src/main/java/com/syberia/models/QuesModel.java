package com.syberia.models;

/**
 * One feedback answer: the question id and the rating given, both as text, as sent to the server.
 */
public class QuesModel {
    String qId;
    String value;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
