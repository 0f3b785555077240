/*
 * Holds three strings for one test case: action content, a JSON string and a next-screen value,
 * each with a getter and a setter.
 */
package com.syberia.models;

public class TestCaseModel {

    String str_action_content;
    /**
     * None of the three fields has a default, so each getter returns null until its setter runs.
     */
    String str_json;
    String str_next_screen;

    public String getStr_action_content() {
        return str_action_content;
    }

    public String getStr_json() {
        return str_json;
    }

    public String getStr_next_screen() {
        return str_next_screen;
    }

    public void setStr_action_content(String str_action_content) {
        this.str_action_content = str_action_content;
    }

    public void setStr_json(String str_json) {
        this.str_json = str_json;
    }

    public void setStr_next_screen(String str_next_screen) {
        this.str_next_screen = str_next_screen;
    }
}
