/*
 * Describes one ticket: a heading, an id, its numbers as an int array, and the TambolaCombination
 * rules that apply to it. Every field has a getter and a setter.
 */
package com.syberia.models.TambolaModels;

import java.util.List;

public class TambolaTicket {
    String heading;
    List<TambolaCombination> rules;
    int ticketId;
    int[] ticketNo;

    public String getHeading() {
        return heading;
    }

    public List<TambolaCombination> getRules() {
        return rules;
    }

    public int getTicketId() {
        return ticketId;
    }

    /**
     * Returns the stored array, not a copy. setTicketNo also keeps the caller's array, so later
     * changes to that array show up here.
     */
    public int[] getTicketNo() {
        return ticketNo;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * Keeps the given list reference, so the ticket and the caller share one list.
     */
    public void setRules(List<TambolaCombination> rules) {
        this.rules = rules;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketNo(int[] ticketNo) {
        this.ticketNo = ticketNo;
    }
}
