/*
 * Two read-only strings, text and miniText, used as list entries by TambolaTicketPopUp.
 */
package com.syberia.models.TambolaModels;

public class TambolaTicketArray{
    public String getMiniText() {
        return miniText;
    }

    public String getText() {
        return text;
    }

    String miniText;
    String text;

}
