/*
 * Holds four display strings: a main heading and description plus a footer heading and footer
 * description, each read through its own getter.
 */
package com.syberia.models.TambolaModels;

public class TableTambolaCongratsData {
    String description;
    String footerDescription;
    String footerHeading;
    String heading;

    public String getDescription() {
        return description;
    }

    public String getFooterDescription() {
        return footerDescription;
    }

    public String getFooterHeading() {
        return footerHeading;
    }

    public String getHeading() {
        return heading;
    }
}
