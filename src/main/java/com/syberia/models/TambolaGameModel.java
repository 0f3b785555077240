/*
 * Mutable state for one tambola game: an event id, two ticket objects, a board list of number
 * cells, and two flags. One flag marks that the game was set up and the other that the setup came
 * from saved data. Every field has a getter and a setter, and the tickets and board start
 * non-null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TambolaGameModel {

    boolean initialised;
    /**
     * The field keeps its is-prefix, while the getter isInitialisedFromSavedData and the setter
     * setInitialisedFromSavedData are built around it.
     */
    boolean isInitialisedFromSavedData;
    int tambolaEventId;
    TambolaTicketModel ticket1 = new TambolaTicketModel();
    TambolaTicketModel ticket2 = new TambolaTicketModel();
    List<TambolaNumberModel> gameBoard = new ArrayList<>();

    public List<TambolaNumberModel> getGameBoard() {
        return gameBoard;
    }

    public int getTambolaEventId() {
        return tambolaEventId;
    }

    public TambolaTicketModel getTicket1() {
        return ticket1;
    }

    public TambolaTicketModel getTicket2() {
        return ticket2;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public boolean isInitialisedFromSavedData() {
        return isInitialisedFromSavedData;
    }

    /**
     * Stores the given reference as is, so passing null replaces the empty default and later
     * getGameBoard calls return null.
     */
    public void setGameBoard(List<TambolaNumberModel> gameBoard) {
        this.gameBoard = gameBoard;
    }

    public void setInitialised(boolean initialised) {
        this.initialised = initialised;
    }

    public void setInitialisedFromSavedData(boolean initialisedFromSavedData) {
        isInitialisedFromSavedData = initialisedFromSavedData;
    }

    public void setTambolaEventId(int tambolaEventId) {
        this.tambolaEventId = tambolaEventId;
    }

    public void setTicket1(TambolaTicketModel ticket1) {
        this.ticket1 = ticket1;
    }

    public void setTicket2(TambolaTicketModel ticket2) {
        this.ticket2 = ticket2;
    }
}
