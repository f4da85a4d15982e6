/*
 * Checks the reminder scheduler under Robolectric. Saving stores items so the raw preference does
 * not show their text and arms alarms. Occurrence math follows each repeat rule across month ends
 * and a daylight-saving change. ReminderReceiver broadcasts turn into notifications, events and
 * re-armed alarms. Broadcasts are simulated by calling onReceive directly, and alarms are found by
 * the id extra of their saved intents. State lives in CallReminders secrets such as items, fired,
 * events, ringing and settings, which tests write directly to set up cases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caldatra.call_my_agent.MainActivity;
import com.caldatra.call_my_agent.R;
import com.caldatra.call_my_agent.ReminderReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CallRemindersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The keystore provider is installed before any test touches the secrets.
        KeystoreProvider.install();
        alarms = shadowOf(context.getSystemService(AlarmManager.class));
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
    }

    /**
     * Returns the first alarm whose saved intent carries this id, or null; the -1 default never
     * matches the ids used here.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == id) return alarm;
        }
        return null;
    }

    /**
     * Delivers the broadcast by calling onReceive directly, so it runs synchronously on the test
     * thread.
     */
    private void receive(String action, int id) {
        new ReminderReceiver().onReceive(context, new Intent(action).putExtra("id", id));
    }

    @Test
    public void saveStoresEncryptedAndArmsTheNextOccurrences() {
        // Exact alarms are allowed here, so id 1 gets alarm-clock scheduling; the second half of
        // the test turns this off.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        // Pre-marks item 4's only occurrence as fired, in the id@time form the fired list uses.
        CallReminders.writeSecret(context, "fired", "[\"4@2099-01-01T09:00\"]");
        // Cases: 1 a future call, 2 a past one-off, 3 a daily from the past, 4 already fired, 5 a
        // daily whose first time is the day before, 6 with repeat hourly.
        String items = "[{\"id\":1,\"at\":\"2099-01-01T09:00\",\"kind\":\"call\"},"
                + "{\"id\":2,\"at\":\"2000-01-01T09:00\"},{\"id\":3,\"at\":\"2020-01-03T07:30\",\"repeat\":\"daily\"},"
                + "{\"id\":4,\"at\":\"2099-01-01T09:00\"},{\"id\":5,\"at\":\"2098-12-31T09:00\",\"repeat\":\"daily\"},"
                + "{\"id\":6,\"at\":\"2099-01-01T09:00\",\"repeat\":\"hourly\"}]";
        Answer.call(activity, "caldatra/reminders", "save", Map.of("items", items, "settings", "{\"calls\":true}"));
        String stored = context.getSharedPreferences("cma_reminders", 0).getString("items", "");
        // The raw preference does not contain the year, while readSecret returns the saved text
        // exactly.
        assertFalse(stored.contains("2099"));
        assertEquals(items, CallReminders.readSecret(context, "items"));
        assertNotNull(alarmFor(1).getAlarmClockInfo());
        // A past one-off is not armed at all.
        assertNull(alarmFor(2));
        // A daily from 2020 rolls forward to a future day but keeps its 07:30 time, and is armed
        // with a zero window, that is, exactly.
        assertEquals("07:30", CallReminders.nextOccurrence("2020-01-03T07:30", "daily", System.currentTimeMillis())
                .substring(11));
        assertEquals(0, alarmFor(3).getWindowLengthMs());
        // The fired marker keeps item 4 unarmed.
        assertNull(alarmFor(4));
        assertEquals("2098-12-31T09:00", shadowOf(alarmFor(5).operation).getSavedIntent().getStringExtra("at"));
        // An unrecognized repeat with a future time is still armed, unlike the past hourly case in
        // the next test, which yields null.
        assertNotNull(alarmFor(6));
        // scheduled lists the armed ids in order: 1, 3, 5 and 6.
        assertEquals("[1,3,5,6]", CallReminders.readSecret(context, "scheduled"));

        // With 5's first time marked fired and exact alarms forbidden, rescheduleAll moves 5 to
        // the next day and gives 1 an inexact heuristic window without alarm-clock info.
        CallReminders.writeSecret(context, "fired", "[\"5@2098-12-31T09:00\"]");
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        CallReminders.rescheduleAll(context);
        assertEquals("2099-01-01T09:00", shadowOf(alarmFor(5).operation).getSavedIntent().getStringExtra("at"));
        assertNull(alarmFor(1).getAlarmClockInfo());
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarmFor(1).getWindowLengthMs());
        assertEquals(5, alarms.getScheduledAlarms().size());
    }

    @Test
    public void occurrencesFollowTheirRepeat() {
        // Monthly from the 31st clamps to 28 February, yet the next one after that returns to the
        // 31st because it counts from the original day, not from the clamped date.
        long jan31 = CallReminders.parseTime("2025-01-31T10:00");
        assertEquals("2025-02-28T10:00", CallReminders.nextOccurrence("2025-01-31T10:00", "monthly", jan31));
        long feb28 = CallReminders.parseTime("2025-02-28T10:00");
        assertEquals("2025-03-31T10:00", CallReminders.nextOccurrence("2025-01-31T10:00", "monthly", feb28));
        // 3 January 2025 is a Friday, so weekdays skips the weekend to Monday the 6th; weekly adds
        // seven days.
        assertEquals("2025-01-06T08:00", CallReminders.nextOccurrence("2025-01-03T08:00", "weekdays",
                CallReminders.parseTime("2025-01-03T08:00")));
        assertEquals("2025-01-10T08:00", CallReminders.nextOccurrence("2025-01-03T08:00", "weekly",
                CallReminders.parseTime("2025-01-03T08:00")));
        // Without a repeat the original time comes back even when long past; an unknown repeat
        // with a past time gives null, and an invalid month makes parseTime null.
        assertEquals("2000-01-01T08:00", CallReminders.nextOccurrence("2000-01-01T08:00", null, jan31));
        assertNull(CallReminders.nextOccurrence("2025-01-03T08:00", "hourly", jan31));
        assertNull(CallReminders.parseTime("2025-13-01T08:00"));
        // New York moves its clocks forward on 9 March 2025, so these cases span the skipped hour;
        // the wall time 02:30 is kept on 12 March and 9 April.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("2025-03-12T02:30", CallReminders.nextOccurrence("2025-03-08T02:30", "daily",
                    CallReminders.parseTime("2025-03-11T12:00")));
            assertEquals("2025-04-09T02:30", CallReminders.nextOccurrence("2025-02-09T02:30", "monthly",
                    CallReminders.parseTime("2025-03-10T12:00")));
        } finally {
            // The default zone is restored even on failure, so later tests run in their usual
            // zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void firedRemindersNotifyOnceWithTheirActions() throws Exception {
        // hideText false lets each reminder's text appear in its notification.
        CallReminders.saveAll(context, new JSONArray("[{\"id\":1,\"at\":\"2099-01-01T09:00\",\"text\":\"Pay rent\"},"
                + "{\"id\":2,\"at\":\"2099-01-01T09:00\",\"repeat\":\"daily\",\"text\":\"Walk\"},"
                + "{\"id\":3,\"at\":\"2099-01-01T09:00\",\"kind\":\"briefing\",\"summary\":\"Two things\"}]"),
                new org.json.JSONObject("{\"hideText\":false}"));
        // The intent saved in id 1's alarm is delivered as if the alarm went off.
        Intent fire = shadowOf(alarmFor(1).operation).getSavedIntent();
        new ReminderReceiver().onReceive(context, fire);
        Notification shown = notifications.getNotification(1);
        assertEquals("Pay rent", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_reminder, shown.getSmallIcon().getResId());
        assertEquals(List.of("Done", "Snooze 10 min"), titles(shown));
        // After clearing notifications, the same firing posts nothing, because the fired list
        // already holds 1's occurrence.
        context.getSystemService(NotificationManager.class).cancelAll();
        new ReminderReceiver().onReceive(context, fire);
        assertEquals(0, notifications.size());
        assertEquals("[\"1@2099-01-01T09:00\"]", CallReminders.readSecret(context, "fired"));

        receive("com.caldatra.action.REMINDER_FIRE", 2);
        // A repeating reminder offers only Done, with no snooze.
        assertEquals(List.of("Done"), titles(notifications.getNotification(2)));
        // The briefing is fired twice; its summary becomes the text of the notification read back
        // by that id.
        receive("com.caldatra.action.REMINDER_FIRE", 3);
        receive("com.caldatra.action.REMINDER_FIRE", 3);
        assertEquals("Two things", notifications.getNotification(900_000).extras.getString(Notification.EXTRA_TEXT));

        // Snoozing cancels the notification, moves the item's time, logs an event with the new
        // time and re-arms the alarm at it.
        receive("com.caldatra.action.REMINDER_SNOOZE", 1);
        assertNull(notifications.getNotification(1));
        String snoozed = CallReminders.findItem(context, 1).getString("at");
        assertEquals(snoozed, new JSONArray(CallReminders.readSecret(context, "events")).getJSONObject(0).get("at"));
        assertEquals(snoozed, shadowOf(alarmFor(1).operation).getSavedIntent().getStringExtra("at"));
        // Done keeps a repeating item but removes a one-off, logging a done event after the snooze
        // event.
        receive("com.caldatra.action.REMINDER_DONE", 2);
        assertNotNull(CallReminders.findItem(context, 2));
        receive("com.caldatra.action.REMINDER_DONE", 1);
        assertNull(CallReminders.findItem(context, 1));
        assertEquals("{\"type\":\"done\",\"id\":1}",
                new JSONArray(CallReminders.readSecret(context, "events")).get(1).toString());

        // With 300 fired entries 9@0 to 9@299, one more firing keeps the list at 300 by dropping
        // the oldest, so 9@1 is now first.
        JSONArray many = new JSONArray();
        for (int i = 0; i < 300; i++) many.put("9@" + i);
        CallReminders.writeSecret(context, "fired", many.toString());
        receive("com.caldatra.action.REMINDER_FIRE", 2);
        JSONArray kept = new JSONArray(CallReminders.readSecret(context, "fired"));
        assertEquals(300, kept.length());
        assertEquals("9@1", kept.get(0));
    }

    @Test
    public void callsRingAndTurnIntoReminders() throws Exception {
        // hideText true replaces the reminder text with a generic line in the ringing
        // notification.
        CallReminders.saveAll(context, new JSONArray("[{\"id\":5,\"at\":\"2099-01-01T09:00\",\"kind\":\"call\","
                + "\"text\":\"Call mum\"}]"), new org.json.JSONObject("{\"hideText\":true}"));
        receive("com.caldatra.action.REMINDER_FIRE", 5);
        Notification ringing = notifications.getNotification(5);
        assertEquals("About a reminder", ringing.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(List.of("Decline", "Answer"), titles(ringing));
        // The full-screen intent and insistent flag make it ring like a call, the sound repeating
        // until the notification is dealt with; id 5 is recorded as ringing.
        assertNotNull(ringing.fullScreenIntent);
        assertTrue((ringing.flags & Notification.FLAG_INSISTENT) != 0);
        assertEquals("[5]", CallReminders.readSecret(context, "ringing"));
        // Ringing also arms one alarm whose action is the missed-call broadcast.
        ShadowAlarmManager.ScheduledAlarm missed = alarms.getScheduledAlarms().get(0);
        assertEquals("com.caldatra.action.CALL_MISSED", shadowOf(missed.operation).getSavedIntent().getAction());

        // A missed call replaces the ringing notification with one offering call back, Done and
        // snooze.
        receive("com.caldatra.action.CALL_MISSED", 5);
        assertEquals("Missed call from Nova",
                notifications.getNotification(5).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open Pocket Desk to see it.",
                notifications.getNotification(5).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(List.of("Call back", "Done", "Snooze 10 min"), titles(notifications.getNotification(5)));
        context.getSystemService(NotificationManager.class).cancelAll();
        // A second missed-call broadcast posts nothing.
        receive("com.caldatra.action.CALL_MISSED", 5);
        assertEquals(0, notifications.size());
        // Declining turns the call into a plain reminder notification.
        receive("com.caldatra.action.CALL_DECLINE", 5);
        assertEquals("Reminder", notifications.getNotification(5).extras.getString(Notification.EXTRA_TITLE));

        // With calls turned off and the fired list emptied, the same item fires again as an urgent
        // reminder; the new settings lack hideText, so the real text shows.
        CallReminders.writeSecret(context, "settings", "{\"calls\":false}");
        CallReminders.writeSecret(context, "fired", "[]");
        receive("com.caldatra.action.REMINDER_FIRE", 5);
        assertEquals("Urgent reminder", notifications.getNotification(5).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Call mum", notifications.getNotification(5).extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Collects the action button titles in their order on the notification.
     */
    private static List<String> titles(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) titles.add(action.title.toString());
        return titles;
    }
}
