/*
 * Mutable holder for one room's guests: adult count, child count and child ages, with plain
 * getters and setters.
 */
package com.syberia.models;

public class TableRoomGuest{
    /**
     * The array is stored and returned by reference, and nothing ties its length to NoOfChild.
     */
    int[] ChildAge;
    int NoOfAdults;
    int NoOfChild;

    public int[] getChildAge() {
        return ChildAge;
    }

    public int getNoOfAdults() {
        return NoOfAdults;
    }

    public int getNoOfChild() {
        return NoOfChild;
    }

    public void setChildAge(int[] childAge) {
        ChildAge = childAge;
    }

    public void setNoOfAdults(int noOfAdults) {
        NoOfAdults = noOfAdults;
    }

    public void setNoOfChild(int noOfChild) {
        NoOfChild = noOfChild;
    }
}
