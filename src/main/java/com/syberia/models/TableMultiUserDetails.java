/*
 * Groups a list of users with a new user, a multi-account flag, an intermediate-screen flag and
 * that screen's text details. users starts as an empty list, while newUser and screenDetails start
 * null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableMultiUserDetails {

  public int getMultiAccount() {
    return multiAccount;
  }

  int multiAccount;

  public TableUsers getNewUser() {
    return newUser;
  }

  TableUsers newUser;

  public TableMultiUserScreenDetails getScreenDetails() {
    return screenDetails;
  }

  public int getShowIntermediateScreen() {
    return showIntermediateScreen;
  }

  public List<TableUsers> getUsers() {
    return users;
  }

  TableMultiUserScreenDetails screenDetails;

  int showIntermediateScreen;

  List<TableUsers> users = new ArrayList<>();
}
