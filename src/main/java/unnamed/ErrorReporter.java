/*
 * Logs a report at error level; String.valueOf turns a null message into the text null.
 */
package unnamed;

import android.util.Log;

public final class ErrorReporter {
    public static void report(ErrorReport report) {
        Log.e(report.tag, String.valueOf(report.message));
    }
}
