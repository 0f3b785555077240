package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * All three lists start empty rather than null, and no method here replaces them.
 */
public class TableHotelAmeneties{
    List<TableHotelInfo> food = new ArrayList<>();
    List<TableHotelInfo> room = new ArrayList<>();
    List<TableHotelInfo> hotel = new ArrayList<>();

    public List<TableHotelInfo> getFood() {
        return food;
    }

    public List<TableHotelInfo> getHotel() {
        return hotel;
    }

    public List<TableHotelInfo> getRoom() {
        return room;
    }
}
