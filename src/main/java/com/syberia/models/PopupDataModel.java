/*
 * Adds a message and the texts for its OK and cancel buttons to the fields inherited from
 * BaseModel.
 */
package com.syberia.models;

public class PopupDataModel extends BaseModel {
    private String cancelBtnText;
    private String message;
    private String okBtnText;

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public String getMessage() {
        return message;
    }

    public String getOkBtnText() {
        return okBtnText;
    }
}
