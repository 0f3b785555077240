/*
 * Holds the content of a card: title, description, image and show flags, a button with its action
 * type and content, and credit texts. It also holds screen parameters, full-screen follow-up
 * action strings, a payment link and an integer amount. Only the amount and the payment link have
 * setters. Those two can be filled in on an existing card while every other field stays read-only.
 */
package com.syberia.models;

public class TableEPayCard {
    private String title;
    private String description;
    /**
     * These show flags are strings rather than booleans, so any test on them has to compare text.
     */
    private String showCard;
    private String showButton;
    private String image;
    private String buttonText;
    private String actionType;
    private String actionContent;
    private String creditText;
    private String screenParams;
    private String fullScreenActionNextScreen;
    private String fullScreenActionNextScreenAction;
    private String fullScreenActionNextScreenActionIntent;
    private String paymentLink;
    /**
     * An int that stays 0 until setAmount is called.
     */
    private int amount;

    private String credits;

    public String getActionContent() {
        return actionContent;
    }

    public String getActionType() {
        return actionType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCreditText() {
        return creditText;
    }

    public String getCredits() {
        return credits;
    }

    public String getDescription() {
        return description;
    }

    public String getFullScreenActionNextScreen() {
        return fullScreenActionNextScreen;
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

    public int getAmount() {
        return amount;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public String getScreenParams() {
        return screenParams;
    }

    public String getShowButton() {
        return showButton;
    }

    public String getShowCard() {
        return showCard;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }
}
