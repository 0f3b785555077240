package com.syberia.crownit_prime.models;

/**
 * One answer of a club questionnaire as sent to the server: the question id, the chosen option id
 * ("0" for a typed answer) and the option text or typed answer.
 */
public class PrimeAnswerModel {
    String qId;
    String optionId;
    String optionValue;

    public void setqId(String qId) {
        this.qId = qId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }
}
