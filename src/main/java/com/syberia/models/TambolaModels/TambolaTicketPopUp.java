/*
 * Holds a ticket pop-up: a heading, a note, a ticketAllowed int and a list of TambolaTicketArray
 * entries. getTicketsArray returns the stored list itself.
 */
package com.syberia.models.TambolaModels;

import java.util.List;

public class TambolaTicketPopUp {
    String heading;

    public int getTicketAllowed() {
        return ticketAllowed;
    }

    int ticketAllowed;

    public String getHeading() {
        return heading;
    }

    public String getNoteText() {
        return noteText;
    }

    public List<TambolaTicketArray> getTicketsArray() {
        return ticketsArray;
    }

    String noteText;
    List<TambolaTicketArray> ticketsArray;

}
