// Stand-in for AndroidX's notification channel helpers.
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ChannelCompat {
    public static NotificationChannel callsChannel(NotificationManager manager) {
        return manager.getNotificationChannel("nova_calls");
    }

    /** Channels need no preparation on the platform API. */
    public static void prepare() {
    }
}
