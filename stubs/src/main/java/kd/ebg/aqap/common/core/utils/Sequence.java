/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.common.core.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong LAST = new AtomicLong();

    /** Unique ids from the clock: 18 digits (yyMMddHHmmss and a counter), never repeating in one run. */
    public static String gen18Sequence() {
        long now = Long.parseLong(new java.text.SimpleDateFormat("yyMMddHHmmss").format(new java.util.Date())) * 1000000L;
        return String.valueOf(LAST.updateAndGet(last -> Math.max(last + 1, now)));
    }

    public static String genSequence() {
        return gen18Sequence();
    }
}
