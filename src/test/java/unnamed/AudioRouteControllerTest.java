/*
 * Exercises the call-audio channel through a started activity with Robolectric's shadow audio
 * manager, then drives AudioRouteController's dispatchNestedScroll directly with a recording
 * parent view. The first test lists, routes and watches devices, capturing what native code sends
 * to Dart by installing a Dart-side handler on the same channel. The second checks which
 * nested-scroll calls reach the parent and how the consumed and offset arrays end up.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.caldatra.call_my_agent.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class AudioRouteControllerTest {
    @Test
    public void devicesRouteAndWatch() {
        MainActivity activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        AudioManager manager = activity.getSystemService(AudioManager.class);
        ShadowAudioManager audio = shadowOf(manager);
        AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        AudioDeviceInfo tv = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI).build();
        // Of the speaker and an HDMI device, only the speaker is listed, so HDMI is filtered out
        // of the answer.
        audio.setAvailableCommunicationDevices(List.of(speaker, tv));
        List devices = (List) Answer.call(activity, "caldatra/call_audio", "devices", null).value;
        assertEquals(1, devices.size());
        assertEquals("speaker", ((Map) devices.get(0)).get("kind"));

        assertEquals(true, Answer.call(activity, "caldatra/call_audio", "route", Map.of("kind", "speaker")).value);
        assertEquals(speaker, manager.getCommunicationDevice());
        // No earpiece is available, so routing to it replies false.
        assertEquals(false, Answer.call(activity, "caldatra/call_audio", "route", Map.of("kind", "earpiece")).value);

        List<Object> sent = new ArrayList<>();
        // Records each message native code sends on this channel as method name followed by
        // arguments, without replying.
        activity.engine.dartExecutor.binaryMessenger.setDartHandler("caldatra/call_audio", new MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodResult result) {
                sent.add(call.method);
                sent.add(call.arguments);
            }
        });
        // After watch, adding the headset and idling the main looper delivers the device
        // callbacks, which send devices messages to Dart.
        Answer.call(activity, "caldatra/call_audio", "watch", null);
        audio.addAvailableCommunicationDevice(headset, true);
        audio.addOutputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("devices", sent.get(0));
        // The last message's argument list has the headset entry at index 1.
        Map added = (Map) ((List) sent.get(sent.size() - 1)).get(1);
        assertEquals("wired_headset", added.get("kind"));
        assertEquals(0, added.get(""));
        // Routing by kind together with the map's other entry moves the communication device to
        // the headset.
        assertEquals(true, Answer.call(activity, "caldatra/call_audio", "route",
                Map.of("", 9, "kind", "wired_headset")).value);
        assertEquals(headset, manager.getCommunicationDevice());
        // With only the other entry changed, the same kind no longer selects the headset, and the
        // speaker is the communication device afterwards.
        Answer.call(activity, "caldatra/call_audio", "route", Map.of("", 0, "kind", "wired_headset"));
        assertEquals(speaker, manager.getCommunicationDevice());
        Answer.call(activity, "caldatra/call_audio", "release", null);
        // After release, removing the headset sends nothing, so release ends the watching.
        sent.clear();
        audio.removeOutputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());
    }

    /**
     * Parent that records the scroll arguments and adds 3 to the vertical consumed value, so the
     * parent's share shows up in the caller's array.
     */
    static final class Parent3 extends FrameLayout implements NestedScrollingParent3 {
        int[] seen;

        Parent3() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                int type, int[] consumed) {
            seen = new int[]{dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type};
            consumed[1] += 3;
        }
    }

    @Test
    public void nestedScrollReachesTheParent() {
        // The controller is built on a NestedScrollView and its context field is set to the
        // recording parent; the test then flips scoStarted and audioManager and asserts only what
        // dispatchNestedScroll returns and how the arrays change.
        AudioRouteController helper = new AudioRouteController(new NestedScrollView(RuntimeEnvironment.getApplication()));
        Parent3 parent = new Parent3();
        helper.context = parent;
        int[] consumed = new int[2];
        // With scoStarted false the dispatch reports false.
        assertTrue(!helper.dispatchNestedScroll(1, 2, 3, 4, null, 0, consumed));
        helper.scoStarted = true;
        // Once scoStarted is true the values reach the parent unchanged, and consumed becomes {0,
        // 3} from the parent's share.
        assertTrue(helper.dispatchNestedScroll(1, 2, 3, 4, null, 0, consumed));
        assertArrayEquals(new int[]{1, 2, 3, 4, 0}, parent.seen);
        assertArrayEquals(new int[]{0, 3}, consumed);
        helper.audioManager = new FrameLayout(RuntimeEnvironment.getApplication());
        int[] offset = {5, 5};
        // With audioManager set to a view and type 1, consumed goes from {0, 3} to {6, 10} and the
        // offset {5, 5} is reset to {0, 0}.
        assertTrue(helper.dispatchNestedScroll(0, 0, 6, 7, offset, 1, consumed));
        assertArrayEquals(new int[]{6, 10}, consumed);
        assertArrayEquals(new int[]{0, 0}, offset);
        // All-zero distances with a null consumed array report false.
        assertTrue(!helper.dispatchNestedScroll(0, 0, 0, 0, offset, 1, null));
    }
}
