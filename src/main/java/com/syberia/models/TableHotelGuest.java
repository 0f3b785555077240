/*
 * Guests of one room: the room type name, adult and child counts, child ages and guest details.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableHotelGuest{
    public String getRoomTypeName() {
        return RoomTypeName;
    }

    public int getNoOfAdults() {
        return NoOfAdults;
    }

    public int getNoOfChild() {
        return NoOfChild;
    }

    String RoomTypeName;
    int NoOfAdults,NoOfChild;

    public int[] getChildAge() {
        return ChildAge;
    }

    /**
     * A zero-length array rather than null; getChildAge returns this same array, so edits by
     * callers change this object.
     */
    int[] ChildAge = new int[]{};

    public List<TableGuestInfo> getGuests() {
        return guests;
    }

    /**
     * setRooms replaces the whole guests list that getGuests returns.
     */
    public void setRooms(List<TableGuestInfo> data) {
        guests = data;
    }

    List<TableGuestInfo> guests  = new ArrayList<>();
}
