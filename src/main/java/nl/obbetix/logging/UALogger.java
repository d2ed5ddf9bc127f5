package nl.obbetix.logging;

import android.util.Log;

import nl.obbetix.microcar.Global;

/**
 * Logs through android.util.Log. Plain messages are written only while debugging is enabled;
 * exceptions always are.
 */
public class UALogger {

    public static void log(String tag, String message) {
        if (Global.DEBUGGING_ENABLED) {
            Log.d(tag, message);
        }
    }

    public static void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logException(String tag, Exception e, String message) {
        Log.e(tag, message, e);
    }
}
