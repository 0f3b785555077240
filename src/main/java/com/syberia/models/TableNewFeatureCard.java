/*
 * Read-only card description: title, image, button text, show flags, an action type and content,
 * screen parameters and two full-screen next-action strings. No field has a default, so every
 * String getter returns null and every int getter returns 0 until the package-private fields are
 * assigned.
 */
package com.syberia.models;

public class TableNewFeatureCard {

  public String getActionContent() {
    return actionContent;
  }

  public String getActionType() {
    return actionType;
  }

  String actionContent;

  String actionType;

  String buttonText;

  String image;

  String screenParams;

  public String getButtonText() {
    return buttonText;
  }

  public String getFullScreenActionNextScreenAction() {
    return fullScreenActionNextScreenAction;
  }

  public String getFullScreenActionNextScreenActionIntent() {
    return fullScreenActionNextScreenActionIntent;
  }

  public String getImage() {
    return image;
  }

  public String getScreenParams() {
    return screenParams;
  }

  public int getShowButton() {
    return showButton;
  }

  public int getShowCard() {
    return showCard;
  }

  public String getTitle() {
    return title;
  }

  String fullScreenActionNextScreenAction;

  String fullScreenActionNextScreenActionIntent;

  int showButton;

  int showCard;


  String title;
}
