/*
 * Read-only set of four display strings used as TableMultiUserDetails' screen details: button
 * text, heading, second heading and a note.
 */
package com.syberia.models;

public class TableMultiUserScreenDetails {

  String btnTxt;

  String heading;

  String note;

  String secondHeading;


  public String getBtnTxt() {
    return btnTxt;
  }

  public String getHeading() {
    return heading;
  }

  public String getNote() {
    return note;
  }

  public String getSecondHeading() {
    return secondHeading;
  }
}
