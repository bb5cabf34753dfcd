/*
 * Day length in milliseconds and a strict more-than-a-day check, so a time exactly DAY ago is not
 * yet expired.
 */
package com.pelleno.smartlocker.e;

public class TimeUtils {
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /** Whether the time given is more than a day past. */
    public static boolean isExpired(long time) {
        return System.currentTimeMillis() - time > DAY;
    }
}
