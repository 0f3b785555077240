package com.syberia.utils;

import android.os.Build;

import java.io.File;

/**
 * Checks on the device the app runs on.
 */
public class DeviceUtils {

    /**
     * Places where a su binary or a superuser app is found on a rooted device.
     */
    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    /**
     * True when the system was built with test keys or a su binary is present.
     */
    public boolean isDeviceRooted() {
        return isBuiltWithTestKeys() || hasSuBinary();
    }

    private boolean isBuiltWithTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private boolean hasSuBinary() {
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
