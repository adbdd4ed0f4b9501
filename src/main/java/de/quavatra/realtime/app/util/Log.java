package de.quavatra.realtime.app.util;

import de.quavatra.realtime.app.BuildConfig;

/**
 * Logging switched by the build: callers check {@link #D} or {@link #V} before they log.
 */
public final class Log {

    public static final boolean D = BuildConfig.DEBUG;

    public static final boolean V = BuildConfig.DEBUG;

    public static void d(String aTag, String aMessage) {
        android.util.Log.d(aTag, aMessage);
    }

    public static void v(String aTag, String aMessage) {
        android.util.Log.v(aTag, aMessage);
    }
}
