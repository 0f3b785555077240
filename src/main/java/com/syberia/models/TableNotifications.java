/*
 * Mutable notification record with a getter and setter for every field: title, message, icon,
 * type, date and datetime strings, a target screen with parameters, notify, show-message and
 * show-button flags, and nested crownpass details. TableMarketingGroups holds one as its smart
 * message. crownpassDetails starts as an empty TableUserWinning; every other field starts at null
 * or 0.
 */
package com.syberia.models;

public class TableNotifications {

  TableUserWinning crownpassDetails = new TableUserWinning();

  /**
   * date and datetime are plain strings; nothing here parses or checks them, so their format is
   * whatever the writer supplied.
   */
  String date;

  String datetime;

  String icon;

  int isNotify;

  String message;

  String screen;

  /**
   * screenParams is one String kept beside screen, and this class does not parse it.
   */
  String screenParams;

  int showButton;

  int showMessage;

  String title;

  String type;

  public TableUserWinning getCrownpassDetails() {
    return crownpassDetails;
  }

  public String getDate() {
    return date;
  }

  public String getDatetime() {
    return datetime;
  }

  public String getIcon() {
    return icon;
  }

  public int getIsNotify() {
    return isNotify;
  }

  public String getMessage() {
    return message;
  }

  public String getScreen() {
    return screen;
  }

  public String getScreenParams() {
    return screenParams;
  }

  public int getShowButton() {
    return showButton;
  }

  public int getShowMessage() {
    return showMessage;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public void setCrownpassDetails(TableUserWinning crownpassDetails) {
    this.crownpassDetails = crownpassDetails;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setDatetime(String datetime) {
    this.datetime = datetime;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setIsNotify(int isNotify) {
    this.isNotify = isNotify;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setScreen(String screen) {
    this.screen = screen;
  }

  public void setScreenParams(String screenParams) {
    this.screenParams = screenParams;
  }

  public void setShowButton(int showButton) {
    this.showButton = showButton;
  }

  public void setShowMessage(int showMessage) {
    this.showMessage = showMessage;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(String type) {
    this.type = type;
  }
}
