package com.syberia.ExtraUtils;

/**
 * An app that went to the background, and when, as ForegroundTrackService records it.
 */
public class BackgroundAppModel {

    private String packageName;
    private long backgroundTime;

    public BackgroundAppModel(String packageName, long backgroundTime) {
        this.packageName = packageName;
        this.backgroundTime = backgroundTime;
    }
}
