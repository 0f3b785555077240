// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry here serves. Only the members the app calls are present.
package com.google.android.gms.ads;

/**
 * The size a banner asks for, in dp. The app only asks for the smart banner: as wide as the
 * screen, with a height picked for the device.
 */
public final class AdSize {

    /** Width value meaning "the full width of the screen". */
    public static final int FULL_WIDTH = -1;
    /** Height value meaning "a height chosen for the device". */
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
