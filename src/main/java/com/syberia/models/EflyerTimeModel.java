package com.syberia.models;

/**
 * Remembers when an e-flyer may show again for one key (an outlet id, an NBA id or "0"): time is
 * the epoch millis until which it stays hidden. Kept as JSON in the session.
 */
public class EflyerTimeModel {
    String id;
    long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
