// Stand-in for the audio recorder plugin's logger.
package unnamed;

import android.util.Log;

public final class Logger {
    public static void warn(String message) {
        Log.w("Recorder", message);
    }
}
