/*
 * Handles alarm and notification-action broadcasts for reminders and calls. State is kept as JSON
 * stored through CallReminders under the keys items, events, fired, ringing and settings, and
 * read-modify-write steps hold CallReminders.LOCK. Snooze and done edit items and append an event.
 * Fire drops repeat occurrences, then posts a call-style, briefing or plain notification. Decline
 * and missed stop the ringing and fall back to an ordinary reminder. Reschedules happen outside
 * the lock, and any throwable, including JSON errors, leaves onReceive unchecked.
 */
package com.caldatra.call_my_agent;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CallReminders;
import unnamed.ListUtils;
import unnamed.NotificationAccess;
import unnamed.ExpandedTextStyle;
import unnamed.NotificationBuilder;

/** Handles reminder alarms and the actions of reminder and call notifications. */
public final class ReminderReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    try {
    // A missing id extra gives 0.
    int reminderId = intent.getIntExtra("id", 0);
    String action = intent.getAction();
    if (action == null) return;
    // Each case checks the hash and then equals. A mismatch breaks out of the switch, which then
    // returns.
    switch (action.hashCode()) {
      case 1174694884:
        if (!action.equals("com.caldatra.action.REMINDER_SNOOZE")) break;
        CallReminders.notificationManager(context).cancel(reminderId);
        synchronized (CallReminders.LOCK) {
          JSONArray items = CallReminders.readJsonArray(context, "items");
          // 600000 ms is ten minutes, formatted in local time to the minute: pressing snooze at
          // 14:05 stores T14:15.
          long snoozeUntil = System.currentTimeMillis() + 600000L;
          String snoozedAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).format(new Date(snoozeUntil));
          int i = 0, n = items.length();
          // Every item with this id is updated, not just the first. A null or empty repeat counts
          // as non-repeating.
          for (; i < n; i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getInt("id") == reminderId) {
              String repeat = null;
              if (!item.isNull("repeat")) {
                String value = item.optString("repeat");
                if (value.length() != 0) repeat = value;
              }
              // Repeating reminders keep their own schedule
              if (repeat == null) item.put("at", snoozedAt);
            }
          }
          // The whole array is rewritten even when no id matched.
          CallReminders.writeSecret(context, "items", items.toString());
          JSONObject event = new JSONObject().put("type", "snooze").put("id", reminderId).put("at", snoozedAt);
          JSONArray events = CallReminders.readJsonArray(context, "events");
          events.put(event);
          CallReminders.writeSecret(context, "events", events.toString());
        }
        // Runs after the lock is released so alarms pick up the new at time.
        CallReminders.rescheduleAll(context);
        return;
      case 1658875136:
        if (!action.equals("com.caldatra.action.REMINDER_DONE")) break;
        CallReminders.notificationManager(context).cancel(reminderId);
        synchronized (CallReminders.LOCK) {
          JSONObject item = CallReminders.findItem(context, reminderId);
          // An unknown id returns early, skipping the event and the reschedule, but the
          // notification is already cancelled.
          if (item == null) return;
          String repeat = CallReminders.optNonEmpty(item, "repeat");
          // A repeating reminder stays stored and gets no done event.
          if (repeat != null) return;
          JSONObject event = new JSONObject().put("type", "done").put("id", reminderId);
          JSONArray events = CallReminders.readJsonArray(context, "events");
          events.put(event);
          CallReminders.writeSecret(context, "events", events.toString());
          // Rebuilds the list without every entry carrying this id.
          JSONArray items = CallReminders.readJsonArray(context, "items");
          JSONArray updated = new JSONArray();
          int i = 0, n = items.length();
          for (; i < n; i++) {
            if (items.getJSONObject(i).getInt("id") != reminderId)
              updated.put(items.getJSONObject(i));
          }
          CallReminders.writeSecret(context, "items", updated.toString());
        }
        CallReminders.rescheduleAll(context);
        break;
      case 1844574724:
        if (!action.equals("com.caldatra.action.CALL_DECLINE")) break;
        // The result of cancelRinging is ignored here, so a stored item is always shown as a plain
        // reminder.
        CallReminders.cancelRinging(context, reminderId);
        JSONObject declined = CallReminders.findItem(context, reminderId);
        if (declined != null) CallReminders.showReminder(context, declined, "Reminder", 40);
        break;
      case 1152626093:
        if (!action.equals("com.caldatra.action.CALL_MISSED")) break;
        // The missed-call notification is shown only when cancelRinging reports true.
        if (CallReminders.cancelRinging(context, reminderId)) {
          JSONObject missed = CallReminders.findItem(context, reminderId);
          if (missed != null) CallReminders.showReminder(context, missed, "Missed call from Nova", 16);
        }
        break;
      case 1658929076:
        if (!action.equals("com.caldatra.action.REMINDER_FIRE")) break;
        String scheduledAt = intent.getStringExtra("at");
        JSONObject reminder;
        synchronized (CallReminders.LOCK) {
          reminder = CallReminders.findItem(context, reminderId);
          if (reminder == null) return;
          // Id 7 with an at extra A gives 7@A. Without the extra, the item's stored at is used
          // instead.
          String scheduleKey = reminderId + "@" + (scheduledAt == null ? reminder.getString("at") : scheduledAt);
          // Each occurrence fires only once; only the latest 300 keys are kept
          ArrayList fired = CallReminders.toStringList(CallReminders.readJsonArray(context, "fired"));
          if (fired.contains(scheduleKey)) return;
          fired.add(scheduleKey);
          int size = fired.size();
          List kept;
          // With 301 keys, indices 1 to 300 are kept and the oldest is dropped.
          if (300 >= size) {
            kept = ListUtils.toList(fired);
          } else {
            ArrayList latest = new ArrayList(300);
            for (int i = size - 300; i < size; i++) latest.add(fired.get(i));
            kept = latest;
          }
          CallReminders.writeSecret(context, "fired", new JSONArray(kept).toString());
        }
        String kind = CallReminders.optNonEmpty(reminder, "kind");
        if (Objects.equals(kind, "call")) {
          JSONObject settings;
          try {
            // Missing settings act as {}, and unreadable ones as an empty object, so calls default
            // to on.
            String stored = CallReminders.readSecret(context, "settings");
            settings = new JSONObject(stored == null ? "{}" : stored);
          } catch (Exception e) {
            settings = new JSONObject();
          }
          if (settings.optBoolean("calls", true)) {
            NotificationAccess notifications = new NotificationAccess(context);
            // With notifications disabled, no call is posted, no ringing id is recorded and no
            // missed alarm is set, but rescheduleAll still runs.
            if (notifications.manager.areNotificationsEnabled()) {
              CallReminders.createChannels(context);
              int callId = reminder.getInt("id");
              PendingIntent open = CallReminders.activityIntent(callId, context, "com.caldatra.action.CALL_INCOMING");
              NotificationBuilder builder = new NotificationBuilder(context, "nova_calls");
              builder.notification.icon = R.drawable.ic_stat_call;
              builder.contentTitle = NotificationBuilder.limitLength("Nova is calling");
              JSONObject displaySettings;
              try {
                String stored = CallReminders.readSecret(context, "settings");
                displaySettings = new JSONObject(stored == null ? "{}" : stored);
              } catch (Exception e) {
                displaySettings = new JSONObject();
              }
              // With hideText set, the reminder text is replaced by a generic line.
              builder.contentText = NotificationBuilder.limitLength(
                      displaySettings.optBoolean("hideText", false)
                      ? "About a reminder"
                      : reminder.optString("text"));
              builder.category = "call";
              builder.priority = Notification.PRIORITY_MAX;
              builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
              builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
              // The public version shows only generic text wherever the private content is hidden.
              builder.publicVersion = CallReminders.publicNotification(context, "nova_calls", R.drawable.ic_stat_call, "Nova is calling", "About a reminder");
              // The same CALL_INCOMING intent serves as both the full-screen and the tap action.
              builder.fullScreenIntent = open;
              builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
              builder.contentIntent = open;
              builder.addAction(0, CallReminders.broadcastIntent(callId, context, "com.caldatra.action.CALL_DECLINE"), "Decline");
              builder.addAction(0, CallReminders.activityIntent(callId, context, "com.caldatra.action.CALL_ANSWER"), "Answer");
              // The notification dismisses itself after 60 seconds.
              builder.timeoutAfter = 60_000L;
              Notification builtNotification = builder.build();
              // Set on the built notification so the sound repeats until the user acts on it.
              builtNotification.flags |= Notification.FLAG_INSISTENT;
              synchronized (CallReminders.LOCK) {
                // The id is recorded as ringing before notifying, with duplicates skipped, so
                // decline, answer and missed can find it.
                ArrayList ringing = CallReminders.toIntList(CallReminders.readJsonArray(context, "ringing"));
                if (!ringing.contains(callId)) ringing.add(callId);
                CallReminders.writeSecret(context, "ringing", new JSONArray(ringing).toString());
              }
              CallReminders.notificationManager(context).notify(callId, builtNotification);
              // An unanswered call turns into a missed-call notification after 45 seconds
              AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
              PendingIntent pendingIntent = CallReminders.broadcastIntent(callId, context, "com.caldatra.action.CALL_MISSED");
              // 45 seconds is inside the 60-second timeout, so the missed alarm fires while the
              // call is still shown.
              long missedAt = System.currentTimeMillis() + 45_000L;
              try {
                // Exact alarms are used below Android 12 or when allowed. Otherwise, or when the
                // system refuses, an inexact idle-safe alarm is set.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                  alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, missedAt, pendingIntent);
                } else {
                  alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, missedAt, pendingIntent);
                }
              } catch (SecurityException denied) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, missedAt, pendingIntent);
              }
            }
          } else {
            // With calls turned off in settings, a call reminder becomes a plain notification.
            CallReminders.showReminder(context, reminder, "Urgent reminder", 48);
          }
        } else if (Objects.equals(kind, "briefing")) {
          NotificationAccess notifications = new NotificationAccess(context);
          if (notifications.manager.areNotificationsEnabled()) {
            CallReminders.createChannels(context);
            JSONObject settings;
            try {
              String stored = CallReminders.readSecret(context, "settings");
              settings = new JSONObject(stored == null ? "{}" : stored);
            } catch (Exception e) {
              settings = new JSONObject();
            }
            boolean hidden = settings.optBoolean("hideText", false);
            // The title defaults to Good morning when the reminder has none.
            String title = reminder.optString("title", "Good morning");
            NotificationBuilder builder = new NotificationBuilder(context, "briefing");
            builder.notification.icon = R.drawable.ic_stat_reminder;
            builder.contentTitle = NotificationBuilder.limitLength(title);
            builder.contentText = NotificationBuilder.limitLength(hidden ? "Your plan for today is ready." : reminder.optString("summary"));
            builder.category = "reminder";
            builder.contentIntent = CallReminders.activityIntent(0, context, "com.caldatra.action.OPEN_REMINDER");
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            builder.publicVersion = CallReminders.publicNotification(context, "briefing", R.drawable.ic_stat_reminder, title, "Your plan for today is ready.");
            // The expanded text is only attached when text is not hidden.
            if (!hidden) {
              ExpandedTextStyle style = new ExpandedTextStyle(5, false);
              style.bigText = NotificationBuilder.limitLength(reminder.optString("text"));
              builder.setStyle(style);
            }
            // The fixed id 900000 makes each briefing replace the previous one.
            CallReminders.notificationManager(context).notify(900_000, builder.build());
          }
        } else {
          CallReminders.showReminder(context, reminder, "Reminder", 56);
        }
        // Every fire that gets past the duplicate check ends with a reschedule, whichever
        // notification was posted.
        CallReminders.rescheduleAll(context);
        break;
      default:
        return;
    }
    return;
    } catch (Throwable thrown) {
      // Lets checked exceptions such as JSONException escape without being declared.
      throw sneakyThrow(thrown);
    }
  }

  /** Rethrows any throwable unchanged, including checked JSON errors. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked under erasure, so the original throwable is thrown as it is.
    throw (T) thrown;
  }
}
