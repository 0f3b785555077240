package com.syberia.ExtraUtils;

/**
 * One stretch of time an app spent in the foreground, as ForegroundTrackService records it. The
 * end time is 0 while the app is still in front.
 */
public class AppModel {

    private String packageName;
    private long startTime;
    private long endTime;

    public AppModel(String packageName, long startTime) {
        this.packageName = packageName;
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
