package com.syberia.dto;

/**
 * One input field of the add-account form, as read from the form's XML description: its kind
 * (edit text, drop down, date picker), whether it must be filled, its texts and, for a drop down,
 * the comma-joined options.
 */
public class AddAccountDetailDto {

    private String fieldType;
    private String fieldCompulsory;
    private String fildHelpText;
    private String fieldErrorText;
    private String fieldValue;
    private String dropDownValue;

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldCompulsory() {
        return fieldCompulsory;
    }

    public void setFieldCompulsory(String fieldCompulsory) {
        this.fieldCompulsory = fieldCompulsory;
    }

    public String getFildHelpText() {
        return fildHelpText;
    }

    public void setFildHelpText(String fildHelpText) {
        this.fildHelpText = fildHelpText;
    }

    public String getFieldErrorText() {
        return fieldErrorText;
    }

    public void setFieldErrorText(String fieldErrorText) {
        this.fieldErrorText = fieldErrorText;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getDropDownValue() {
        return dropDownValue;
    }

    public void setDropDownValue(String dropDownValue) {
        this.dropDownValue = dropDownValue;
    }
}
