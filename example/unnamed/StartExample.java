/*
 * Runnable example that builds MainActivity through its lifecycle and sends one permissions call
 * on the reminders channel, printing whichever of success, error or notImplemented comes back. The
 * keystore provider is installed before the activity is built, as Answer.start also does.
 */
package unnamed;

import android.content.Intent;

import com.caldatra.call_my_agent.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its Android host would: launches MainActivity under Robolectric with the launcher
 * intent, then plays the Dart side just enough to show it running.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        KeystoreProvider.install();
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent the home screen sends, so the activity
        // starts on its normal launch path.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume, so the engine and its messenger exist when the
        // next line reads them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        activity.engine.dartExecutor.binaryMessenger.call("caldatra/reminders", "permissions", null,
                new MethodResult() {
                    @Override
                    public void success(Object result) {
                        System.out.println("caldatra/reminders permissions -> " + result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        System.out.println("caldatra/reminders permissions failed: " + message);
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("caldatra/reminders permissions is not implemented");
                    }
                });
    }
}
