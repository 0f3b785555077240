/*
 * Getter-only holder of three strings, screen, param and content, each null until filled from
 * within this package.
 */
package com.syberia.models;

public class TableScreenDetails {
    String content, param, screen;

    public String getContent() {
        return content;
    }

    public String getParam() {
        return param;
    }

    public String getScreen() {
        return screen;
    }
}
