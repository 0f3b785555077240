/*
 * Wraps a list of TableUserNo contacts that starts empty and is replaced wholesale by setContacts.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableFreeSMS{
    List<TableUserNo> contacts = new ArrayList<>();

    public List<TableUserNo> getContacts() {
        return contacts;
    }

    public void setContacts(List<TableUserNo> contacts) {
        this.contacts = contacts;
    }
}
