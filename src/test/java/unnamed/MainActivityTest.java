/*
 * Starts MainActivity and talks to it through its method channels, using Answer to make calls and
 * wait for replies. The tests cover reminders being rearmed at start, settings screens that answer
 * once they return, and notification intents that become launch payloads sent to or fetched by
 * Dart. They also cover speech and the microphone permission on the voice channel. Stored state
 * goes through the secret storage in CallReminders, and the tests that touch it install
 * KeystoreProvider first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Answer.call;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.caldatra.call_my_agent.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startAnswersEveryChannelAndRearmsReminders() throws Exception {
        KeystoreProvider.install();
        // Stores one reminder with a far-future time, which the activity is expected to arm as an
        // alarm when it starts.
        CallReminders.writeSecret(context, "items", "[{\"id\":3,\"at\":\"2099-01-01T09:00\"}]");
        MainActivity activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        assertEquals(4, ((Map) call(activity, "caldatra/reminders", "permissions", null).value).size());
        // Speech isn't ready because the engine never reported init, so speak answers false.
        assertEquals(false, call(activity, "caldatra/call_voice", "speak", Map.of("text", "hi")).value);
        assertTrue(call(activity, "caldatra/call_audio", "devices", null).value instanceof List);
        assertTrue(call(activity, "caldatra/documents", "close", null).done);
        // Unknown method names get the notImplemented error.
        assertEquals("notImplemented", call(activity, "caldatra/reminders", "nope", null).error);
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // Rearming happens asynchronously, so the test polls up to 100 times at 50 ms each, about
        // five seconds, before checking the alarm.
        for (int i = 0; i < 100 && alarms.getScheduledAlarms().isEmpty(); i++) Thread.sleep(50);
        // The alarm's trigger time must equal the same parse of the stored time string.
        assertEquals((long) CallReminders.parseTime("2099-01-01T09:00"), alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void openSettingsAnswersTheFreshStatus() {
        MainActivity activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        ShadowActivity shadow = shadowOf(activity);
        String[][] screens = {{"notifications", Settings.ACTION_APP_NOTIFICATION_SETTINGS},
            {"exact", Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM},
            {"fullScreen", Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT},
            {"callsChannel", Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS}};
        for (String[] screen : screens) {
            Answer answer = call(activity, "caldatra/reminders", "openSettings", Map.of("kind", screen[0]));
            // The answer stays open while the settings screen is shown and is completed only when
            // that screen returns.
            assertFalse(answer.done);
            Intent opened = shadow.getNextStartedActivityForResult().intent;
            assertEquals(screen[1], opened.getAction());
            // Notifications are switched off before the result comes back, so a false in the
            // answer proves the status is read after the return. They are switched on again before
            // the next screen.
            shadowOf(context.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
            shadow.receiveResult(opened, Activity.RESULT_CANCELED, null);
            assertEquals(false, ((Map) answer.value).get("notifications"));
            shadowOf(context.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(true);
        }
    }

    @Test
    public void notificationTapsBecomeLaunchPayloads() throws Exception {
        KeystoreProvider.install();
        CallReminders.writeSecret(context, "ringing", "[7]");
        // A call-incoming launch for a ringing id turns on show-when-locked.
        MainActivity activity = Answer.start(new Intent("com.caldatra.action.CALL_INCOMING").putExtra("id", 7));
        assertTrue(shadowOf(activity).getShowWhenLocked());
        Map payload = (Map) call(activity, "caldatra/reminders", "launch", null).value;
        assertEquals(Map.of("type", "call", "id", 7, "answer", false), payload);
        // The launch payload is handed out only once, so a second launch call answers null.
        assertNull(call(activity, "caldatra/reminders", "launch", null).value);

        List<MethodCall> sent = new ArrayList<>();
        // Captures every call the activity sends toward Dart on the reminders channel.
        activity.engine.dartExecutor.binaryMessenger.setDartHandler("caldatra/reminders", new MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodResult result) {
                sent.add(call);
            }
        });
        // An answer intent that arrives later is pushed to Dart as a launch call with answer true,
        // and its id is removed from the ringing list.
        activity.onNewIntent(new Intent("com.caldatra.action.CALL_ANSWER").putExtra("id", 7));
        assertEquals("launch", sent.get(0).method);
        assertEquals(Map.of("type", "call", "id", 7, "answer", true), sent.get(0).arguments);
        assertEquals("[]", CallReminders.readSecret(context, "ringing"));
        // An intent relaunched from history and an unknown action are both ignored, so only one
        // call has been sent so far.
        activity.onNewIntent(new Intent("com.caldatra.action.OPEN_REMINDER").putExtra("id", 2)
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        activity.onNewIntent(new Intent("com.caldatra.action.UNKNOWN"));
        assertEquals(1, sent.size());
        // Without the history flag, open-reminder sends an open payload, which has no answer key.
        activity.onNewIntent(new Intent("com.caldatra.action.OPEN_REMINDER").putExtra("id", 2));
        assertEquals(Map.of("type", "open", "id", 2), sent.get(1).arguments);

        CallReminders.writeSecret(context, "events", "[{\"type\":\"done\",\"id\":2}]");
        // events hands back the stored list once, then an empty list.
        assertEquals("[{\"type\":\"done\",\"id\":2}]", call(activity, "caldatra/reminders", "events", null).value);
        assertEquals("[]", call(activity, "caldatra/reminders", "events", null).value);
        CallReminders.writeSecret(context, "ringing", "[9]");
        // stopRinging answers whether the id was still ringing: true the first time, then false
        // once it has been removed.
        assertEquals(true, call(activity, "caldatra/reminders", "stopRinging", Map.of("id", 9)).value);
        assertEquals(false, call(activity, "caldatra/reminders", "stopRinging", Map.of("id", 9)).value);
        // Turning lock-screen display off clears both show-when-locked and turn-screen-on.
        call(activity, "caldatra/reminders", "showOverLockScreen", Map.of("enabled", false));
        assertFalse(shadowOf(activity).getShowWhenLocked());
        assertFalse(shadowOf(activity).getTurnScreenOn());
    }

    @Test
    public void voiceSpeaksWhenReadyAndAsksForTheMicrophone() {
        MainActivity activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        // Reporting a successful init by hand makes the speech engine ready.
        activity.voiceHandler.onInit(TextToSpeech.SUCCESS);
        assertEquals(true, call(activity, "caldatra/call_voice", "speak", Map.of("text", "Hello")).value);
        assertEquals("Hello", shadowOf(activity.voiceHandler.tts).getLastSpokenText());
        assertTrue(call(activity, "caldatra/call_voice", "stop", null).done);

        // The first micPermission call asks for RECORD_AUDIO and waits for the permission result
        // before answering.
        Answer refused = call(activity, "caldatra/call_voice", "micPermission", null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial answers false.
        assertEquals(false, refused.value);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted, micPermission answers true at once.
        assertEquals(true, call(activity, "caldatra/call_voice", "micPermission", null).value);
    }
}
