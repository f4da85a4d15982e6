package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caldatra.call_my_agent.MainActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        KeystoreProvider.install();
    }

    static Answer call(MainActivity activity, String channel, String method, Object arguments) {
        Answer answer = new Answer();
        activity.engine.dartExecutor.binaryMessenger.call(channel, method, arguments, answer);
        return answer;
    }

    @Test
    public void startAnswersEveryChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        Map status = (Map) call(activity, "caldatra/reminders", "permissions", null).value;
        assertEquals(4, status.size());
        assertTrue(call(activity, "caldatra/call_voice", "speak", Map.of("text", "hi")).done);
        assertTrue(call(activity, "caldatra/call_audio", "devices", null).done);
        assertTrue(call(activity, "caldatra/documents", "close", null).done);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
