package com.fenrafen.baselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Formats a moment given in epoch milliseconds with a SimpleDateFormat pattern, in the
     * device's time zone.
     */
    public static String formattimestamp(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
