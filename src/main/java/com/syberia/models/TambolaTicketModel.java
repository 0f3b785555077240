/*
 * Mutable model of one ticket: an id, a heading, combination rules, three line objects, the list
 * of number cells, the last number and a set of boolean flags. Each field has a getter and a
 * setter. The lists and line objects start non-null, and the heading starts empty. The top, middle
 * and bottom setters are overloaded, so the argument type decides whether the line object or the
 * matching is-flag changes.
 */
package com.syberia.models;

import com.syberia.models.TambolaModels.TambolaCombination;

import java.util.ArrayList;
import java.util.List;

public class TambolaTicketModel {
    int ticketId;
    /**
     * Starts as the empty string rather than null, so getHeading stays non-null until setHeading
     * is passed null.
     */
    String heading = "";
    List<TambolaCombination> rules = new ArrayList<>();
    LineMainModel topLine = new LineMainModel();
    LineMainModel middleLine = new LineMainModel();
    LineMainModel bottomLine = new LineMainModel();
    /**
     * Starts as an empty list, so getTicketNumbers can be iterated before any numbers are set.
     */
    List<TambolaNumberModel> ticketNumbers = new ArrayList<>();
    /**
     * A plain int that stays 0 until setLastNumber is called.
     */
    int lastNumber;
    boolean isAllEven;
    boolean isAllOdd;
    boolean isFirstFive;
    boolean isCorners;
    boolean isBottomLine;
    boolean isMiddleLine;
    boolean isTopLine;
    boolean isFullHouse;
    boolean isEventComplete;
    boolean isBefore45;
    boolean isAfetr45;

    public LineMainModel getBottomLine() {
        return bottomLine;
    }

    public String getHeading() {
        return heading;
    }

    public int getLastNumber() {
        return lastNumber;
    }

    public LineMainModel getMiddleLine() {
        return middleLine;
    }

    public List<TambolaCombination> getRules() {
        return rules;
    }

    public int getTicketId() {
        return ticketId;
    }

    public List<TambolaNumberModel> getTicketNumbers() {
        return ticketNumbers;
    }

    public LineMainModel getTopLine() {
        return topLine;
    }

    public boolean isAfetr45() {
        return isAfetr45;
    }

    public boolean isAllEven() {
        return isAllEven;
    }

    public boolean isAllOdd() {
        return isAllOdd;
    }

    public boolean isBefore45() {
        return isBefore45;
    }

    public boolean isBottomLine() {
        return isBottomLine;
    }

    public boolean isCorners() {
        return isCorners;
    }

    public boolean isEventComplete() {
        return isEventComplete;
    }

    public boolean isFirstFive() {
        return isFirstFive;
    }

    public boolean isFullHouse() {
        return isFullHouse;
    }

    public boolean isMiddleLine() {
        return isMiddleLine;
    }

    public boolean isTopLine() {
        return isTopLine;
    }

    public void setAfetr45(boolean afetr45) {
        isAfetr45 = afetr45;
    }

    public void setAllEven(boolean allEven) {
        isAllEven = allEven;
    }

    public void setAllOdd(boolean allOdd) {
        isAllOdd = allOdd;
    }

    public void setBefore45(boolean before45) {
        isBefore45 = before45;
    }

    /**
     * Takes a LineMainModel and replaces the line object. A literal null argument resolves to this
     * overload, because a boolean parameter cannot take null.
     */
    public void setBottomLine(LineMainModel bottomLine) {
        this.bottomLine = bottomLine;
    }

    public void setCorners(boolean corners) {
        isCorners = corners;
    }

    public void setEventComplete(boolean eventComplete) {
        isEventComplete = eventComplete;
    }

    public void setFirstFive(boolean firstFive) {
        isFirstFive = firstFive;
    }

    public void setFullHouse(boolean fullHouse) {
        isFullHouse = fullHouse;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setLastNumber(int lastNumber) {
        this.lastNumber = lastNumber;
    }

    public void setMiddleLine(LineMainModel middleLine) {
        this.middleLine = middleLine;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up through getRules.
     */
    public void setRules(List<TambolaCombination> rules) {
        this.rules = rules;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up through
     * getTicketNumbers.
     */
    public void setTicketNumbers(List<TambolaNumberModel> ticketNumbers) {
        this.ticketNumbers = ticketNumbers;
    }

    public void setTopLine(LineMainModel topLine) {
        this.topLine = topLine;
    }

    /**
     * Boolean overload: changes only the isBottomLine flag and leaves the bottomLine object as it
     * is.
     */
    public void setBottomLine(boolean bottomLine) {
        isBottomLine = bottomLine;
    }

    /**
     * Boolean overload: changes only isMiddleLine, never the middleLine object.
     */
    public void setMiddleLine(boolean middleLine) {
        isMiddleLine = middleLine;
    }

    /**
     * Boolean overload: changes only isTopLine, never the topLine object.
     */
    public void setTopLine(boolean topLine) {
        isTopLine = topLine;
    }
}
