/*
 * Compares two instants by calendar day in the device's default time zone.
 */
package com.elrezo.bridge.util;

import java.util.Calendar;

public class ChatDateUtils {

    /**
     * True when both times fall on the same calendar day in the device's time zone.
     */
    public static boolean hasSameDate(long millisFirst, long millisSecond) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(millisFirst);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(millisSecond);
        // The year must match too, because DAY_OF_YEAR restarts every year: day 1 of two different
        // years has the same number.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
