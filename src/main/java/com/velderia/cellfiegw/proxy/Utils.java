package com.velderia.cellfiegw.proxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /** Transaction date (yyyyMMdd) when date is true, else time (HHmmss). */
    public static String getDateTime(boolean date) {
        return new SimpleDateFormat(date ? "yyyyMMdd" : "HHmmss", Locale.KOREA).format(new Date());
    }
}
