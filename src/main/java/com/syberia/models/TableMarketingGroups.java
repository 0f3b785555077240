/*
 * Holds one marketing group entry: action type and content, an icon, image, name and type, a
 * count, a group number, and check-in and bill-screenshot flags. It also carries nested caption,
 * add-outlet and notification objects. Only checkinDone, image, name and selected have setters;
 * the rest are read-only here.
 */
package com.syberia.models;

public class TableMarketingGroups {


  String actionContent;

  String actionType;

  int billScreenshotAllowed;

  /**
   * captionDetails, showAddOutlet and smartMessage begin as fresh objects, so their getters return
   * non-null unless same-package code sets them to null.
   */
  CaptionDetails captionDetails = new CaptionDetails();

  int checkinDone;


  int count;


  int group_no;

  String icon;


  int id;

  String image;

  String name;

  public String getActionContent() {
    return actionContent;
  }

  public String getActionType() {
    return actionType;
  }

  public int getBillScreenshotAllowed() {
    return billScreenshotAllowed;
  }

  public CaptionDetails getCaptionDetails() {
    return captionDetails;
  }

  public int getCheckinDone() {
    return checkinDone;
  }

  public int getCount() {
    return count;
  }

  public int getGroup_no() {
    return group_no;
  }

  public String getIcon() {
    return icon;
  }

  public int getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public String getName() {
    return name;
  }

  public TableShowAddOutlet getShowAddOutlet() {
    return showAddOutlet;
  }

  public TableNotifications getSmartMessage() {
    return smartMessage;
  }

  public String getType() {
    return type;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setCheckinDone(int checkinDone) {
    this.checkinDone = checkinDone;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setName(String name) {
    this.name = name;
  }


  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * selected is the only boolean field, starts false, and setSelected is its only writer in this
   * class.
   */
  boolean selected = false;

  TableShowAddOutlet showAddOutlet = new TableShowAddOutlet();

  TableNotifications smartMessage = new TableNotifications();

  String type;
}
