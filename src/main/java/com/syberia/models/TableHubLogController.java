/*
 * Holds a list of TableHubDataLog records plus the time the log was created. The list starts
 * empty. setHubLog swaps in the caller's list rather than copying it, and the creation time is
 * stored unchanged.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableHubLogController{
    List<TableHubDataLog> hubLog = new ArrayList<>();
    long hubTimeLogCreated;

    public List<TableHubDataLog> getHubLog() {
        return hubLog;
    }

    public long getHubTimeLogCreated() {
        return hubTimeLogCreated;
    }

    public void setHubLog(List<TableHubDataLog> hubLog) {
        this.hubLog = hubLog;
    }

    public void setHubTimeLogCreated(long hubTimeLogCreated) {
        this.hubTimeLogCreated = hubTimeLogCreated;
    }
}
