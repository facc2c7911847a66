package com.fenrotor.hatkara.util;

/**
 * Text formatting for the replay screen's times.
 */
public class TextUtil {

    /**
     * Seconds as "m:ss", or "h:mm:ss" from one hour on: 75 gives "1:15", 3675 gives "1:01:15".
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%d:%02d", minutes, secs);
    }
}
