/*
 * Holds a slider's heading, description, button text, fbId and a showBtn int. All fields are
 * read-only from outside the package; no setters exist.
 */
package com.syberia.models.TambolaModels;

public class TambolaSliderData {

    public int getShowBtn() {
        return showBtn;
    }

    int showBtn;
    String fbId;
    String btnText;
    String heading;
    String description;

    public String getFbId() {
        return fbId;
    }
    public String getBtnText() {
        return btnText;
    }
    public String getHeading() {
        return heading;
    }
    public String getDescription() {
        return description;
    }

}
