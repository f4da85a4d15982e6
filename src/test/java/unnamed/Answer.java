/*
 * Test double for MethodResult that keeps the last value or error message and marks itself done;
 * any reply counts, and notImplemented is stored as an error. start installs the keystore provider
 * before building the activity. call returns the Answer at once, whether or not the reply has
 * arrived.
 */
package unnamed;

import android.content.Intent;
import android.os.Looper;

import com.caldatra.call_my_agent.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Records what a channel call answered; plays the Dart side of a started activity. */
final class Answer implements MethodResult {
    Object value;
    String error;
    boolean done;

    @Override
    public void success(Object result) {
        value = result;
        done = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        error = message;
        done = true;
    }

    @Override
    public void notImplemented() {
        error = "notImplemented";
        done = true;
    }

    static MainActivity start(Intent intent) {
        KeystoreProvider.install();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Answer call(MainActivity activity, String channel, String method, Object arguments) {
        Answer answer = new Answer();
        activity.engine.dartExecutor.binaryMessenger.call(channel, method, arguments, answer);
        return answer;
    }

    /** Waits for a worker's answer to reach the main thread. */
    Answer await() throws InterruptedException {
        // Polls up to 600 times at 50 ms, about 30 seconds, idling the main looper each time so
        // posted replies run; it returns even if nothing came, leaving done false.
        for (int i = 0; i < 600 && !done; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }
}
