package com.syberia.models;

/**
 * One room line of the hotel guest picker: the room number and its adult and child counts, kept as
 * text.
 */
public class TableRoomSummary {
    String roomNo;
    String adultCount;
    String chldCount;

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(String adultCount) {
        this.adultCount = adultCount;
    }

    public String getChldCount() {
        return chldCount;
    }

    public void setChldCount(String chldCount) {
        this.chldCount = chldCount;
    }
}
