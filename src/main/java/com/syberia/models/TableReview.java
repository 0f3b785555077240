/*
 * Getter-only holder of a name, a text and three strings named bad, good and excellent, each null
 * unless set from within this package.
 */
package com.syberia.models;

public class TableReview {
    String bad, excellent, good, name, text;

    public String getBad() {
        return bad;
    }

    public String getExcellent() {
        return excellent;
    }

    public String getGood() {
        return good;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
