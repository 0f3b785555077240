/*
 * A lottery event's string id and its liveIn value, held as a long.
 */
package com.syberia.models;

public class TableLotteryEvent{

    public long getLiveIn() {
        return liveIn;
    }

    long liveIn;

    public String getId() {
        return id;
    }

    String id;
}
