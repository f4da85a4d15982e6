/*
 * Keeps reminder items, settings and bookkeeping lists as AES-GCM-encrypted JSON strings in a
 * private shared-preferences file, with the key held in the Android keystore and created on first
 * use. rescheduleAll decrypts the items, computes each one's next occurrence with nextOccurrence,
 * drops occurrences already recorded as fired or more than 12 hours overdue, and sets an alarm
 * whose broadcast carries the id and occurrence time. It records the scheduled ids so the next run
 * can cancel them first. showReminder builds an item's notification on the reminders channel, and
 * permissionStatus reports the system grants these alarms and notifications rely on.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.caldatra.call_my_agent.MainActivity;
import com.caldatra.call_my_agent.R;
import com.caldatra.call_my_agent.ReminderReceiver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reminders engine: keeps reminders encrypted in shared preferences, schedules their alarms,
 * shows their notifications and reports the permissions they depend on.
 */
public final class CallReminders {
    /**
     * Held by saveAll, rescheduleAll and cancelRinging around their read-modify-write of stored
     * lists. Java monitors are reentrant, so saveAll calling rescheduleAll after its own block
     * cannot deadlock.
     */
    public static final Object LOCK = new Object();

    /**
     * The id is both the request code and an extra. PendingIntents match on action, component and
     * request code, so each id gets one intent per action, and FLAG_UPDATE_CURRENT only refreshes
     * the extras. cancelRinging relies on this by rebuilding the same intent to cancel the
     * CALL_MISSED alarm.
     */
    public static PendingIntent broadcastIntent(int id, Context context, String action) {
        return PendingIntent.getBroadcast(context, id,
                new Intent(context, ReminderReceiver.class).setAction(action).putExtra("id", id),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * NEW_TASK allows the start from a receiver or other non-activity context, and SINGLE_TOP
     * delivers to a running top instance instead of stacking a new one.
     */
    public static PendingIntent activityIntent(int id, Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class).setAction(action).putExtra("id", id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns an empty array when the key is absent, cannot be decrypted or does not parse as a
     * JSON array, so callers never see an exception from stored data. For example, a missing
     * "fired" entry gives readSecret null, which becomes "[]".
     */
    public static JSONArray readJsonArray(Context context, String key) {
        try {
            String stored = readSecret(context, key);
            return new JSONArray(stored == null ? "[]" : stored);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * Runs before every reminder is shown. Re-creating an existing channel id only updates its
     * name and description, so the sound, vibration and importance set here apply only when a
     * channel is first created.
     */
    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = notificationManager(context);
        ChannelCompat.prepare();
        NotificationChannel calls = new NotificationChannel("nova_calls", "Calls from Nova",
                NotificationManager.IMPORTANCE_HIGH);
        calls.setDescription("Nova phones you for urgent reminders.");
        calls.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        calls.enableVibration(true);
        // Off and on durations alternate, starting with off: no delay, 900 ms on, 700 ms off, 900
        // ms on, 700 ms off.
        calls.setVibrationPattern(new long[]{0L, 900L, 700L, 900L, 700L});
        // On a secure lock screen, a private notification shows only its public version, such as
        // the one showReminder sets.
        calls.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        manager.createNotificationChannel(calls);
        ChannelCompat.prepare();
        NotificationChannel reminders = new NotificationChannel("reminders", "Reminders",
                NotificationManager.IMPORTANCE_HIGH);
        reminders.setDescription("Your reminders, on time.");
        reminders.enableVibration(true);
        reminders.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        manager.createNotificationChannel(reminders);
        ChannelCompat.prepare();
        NotificationChannel briefing = new NotificationChannel("briefing", "Morning briefing",
                NotificationManager.IMPORTANCE_DEFAULT);
        briefing.setDescription("Your plan for the day, each morning.");
        briefing.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        manager.createNotificationChannel(briefing);
    }

    /**
     * Performs a linear scan of the decrypted items and returns the first entry with the id, or
     * null. An entry without a numeric "id" makes getInt throw JSONException out of the method.
     */
    public static JSONObject findItem(Context context, int id) throws JSONException {
        JSONArray items = readJsonArray(context, "items");
        int length = items.length();
        for (int index = 0; index < length; index++) {
            if (items.getJSONObject(index).getInt("id") == id) {
                return items.getJSONObject(index);
            }
        }
        return null;
    }

    // Alarm broadcast for a reminder; carries the occurrence time when one is given.
    public static PendingIntent fireIntent(int id, Context context, String at) {
        // Every occurrence of an id uses the same action and request code. A new alarm therefore
        // replaces the extras of the previous one, and rescheduleAll can cancel with at null
        // because extras play no part in matching.
        Intent intent = new Intent(context, ReminderReceiver.class).setAction("com.caldatra.action.REMINDER_FIRE")
                .putExtra("id", id);
        if (at != null) {
            intent.putExtra("at", at);
        }
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // Stored values are the 12-byte GCM IV followed by the ciphertext, Base64-encoded.
    public static String readSecret(Context context, String key) {
        // Returns null when the key is missing and also on any decoding or decryption failure,
        // including a keystore key that has been replaced since the value was written.
        String stored = context.getSharedPreferences("cma_reminders", Context.MODE_PRIVATE).getString(key, null);
        if (stored != null) {
            try {
                byte[] data = Base64.decode(stored, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(128, data, 0, 12));
                // doFinal also verifies the 128-bit tag at the end of the data, so any altered
                // byte throws and ends in null. For example, 40 decoded bytes are 12 bytes of IV
                // and 28 bytes of ciphertext with tag, which yield 12 bytes of plaintext.
                byte[] plain = cipher.doFinal(data, 12, data.length - 12);
                return new String(plain, StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Each element is read with getInt. A checked JSONException, for example from a non-numeric
     * element, is rethrown unwrapped through sneakyThrow. The result is a raw list of Integer.
     */
    public static ArrayList toIntList(JSONArray array) {
        try {
            IntSpan indices = RangeUtils.until(0, array.length());
            ArrayList list = new ArrayList<>(CollectionSizes.sizeOf(indices));
            IntSpanIterator cursor = indices.iterator();
            while (cursor.hasMore) {
                list.add(Integer.valueOf(array.getInt(cursor.nextInt())));
            }
            return new ArrayList<>(list);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The key never leaves the keystore. If the alias is removed, a fresh key is generated, and
     * previously stored values then fail in readSecret and read as null or empty.
     */
    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        SecretKey existing = null;
        keyStore.load(null);
        Key key = keyStore.getKey("cma_reminders_key", null);
        if (key instanceof SecretKey) {
            existing = (SecretKey) key;
        }
        if (existing != null) {
            return existing;
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("cma_reminders_key",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding").setKeySize(256).build());
        return generator.generateKey();
    }

    /**
     * Parses in the default time zone, the same one nextOccurrence's Calendar uses. Because
     * parsing is not lenient, out-of-range fields such as day 30 in February fail instead of
     * rolling into the next month. Any failure gives null.
     */
    public static Long parseTime(String text) {
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
            format.setLenient(false);
            Date date = format.parse(StringHelpers.take(16, text));
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
        }
        return null;
    }

    // First occurrence of the series starting at [at] that lies after [afterMs]; null for an unknown repeat.
    public static String nextOccurrence(String at, String repeat, long afterMs) {
        Long startMs = parseTime(at);
        if (startMs != null) {
            long start = startMs;
            // A null repeat returns at unchanged even when it lies in the past. rescheduleAll
            // drops an occurrence like that later, through the fired set or the 12-hour cutoff.
            if (repeat == null) {
                return at;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            // The original day of the month is kept so monthly series are capped per month and
            // then return. A series on day 31 falls on 28 or 29 in February and goes back to 31 in
            // March.
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // The wall-clock time is kept the same way, so a step that lands in a daylight-saving
            // gap moves only that occurrence and the later ones keep the original time.
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int steps = 0;
            // Occurrences equal to afterMs do not count. If the start already lies after afterMs,
            // the loop never runs and at comes back reformatted, so an unknown repeat yields null
            // only when at least one step is needed.
            while (calendar.getTimeInMillis() <= afterMs) {
                // After 5000 steps the loop stops and returns the occurrence it reached, which can
                // still be at or before afterMs.
                if (steps >= 5000) {
                    break;
                }
                switch (repeat) {
                    case "weekly":
                        // Calendar adds in local time, so the wall-clock time stays fixed across
                        // daylight-saving changes; after a gap it is set again below.
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                        break;
                    case "weekdays":
                        // Steps one day at a time until the day falls Monday to Friday, so a
                        // Friday occurrence moves 3 days to Monday.
                        do {
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        } while (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                                || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
                        break;
                    case "daily":
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        break;
                    case "monthly":
                        // Moving to day 1 before adding the month keeps the step from rolling
                        // over. The original day is then capped at the new month's length, so 31
                        // becomes 30 in a 30-day month.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH,
                                Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        break;
                    default:
                        return null;
                }
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                steps++;
            }
            // The same pattern as parseTime is used, so the result matches the "id@time" strings
            // held in the fired set.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).format(new Date(calendar.getTimeInMillis()));
        }
        return null;
    }

    public static NotificationManager notificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    // Bits 0x8, 0x10 and 0x20 of [flags] turn off the alarm style, silent mode and the "Call back" action.
    public static void showReminder(Context context, JSONObject item, String title, int flags) throws JSONException {
        boolean alarm = (flags & 8) == 0;
        // With flags 0 all three are on: the alarm style, silent mode and the Call back action.
        // Flags 0x18 clear alarm and silent, leaving a sounding, non-alarm reminder that still has
        // Call back.
        boolean silent = (flags & 0x10) == 0;
        boolean callBack = (flags & 0x20) == 0;
        // Nothing is posted when the app's notifications are blocked. The channels are only
        // created after this check.
        if (!new NotificationAccess(context).manager.areNotificationsEnabled()) {
            return;
        }
        createChannels(context);
        int id = item.getInt("id");
        String text = item.optString("text");
        JSONObject settings;
        try {
            // Settings that are missing or unreadable fall back to an empty object, so hideText
            // defaults to false.
            String stored = readSecret(context, "settings");
            settings = new JSONObject(stored == null ? "{}" : stored);
        } catch (Exception e) {
            settings = new JSONObject();
        }
        boolean hideText = settings.optBoolean("hideText", false);
        NotificationBuilder builder = new NotificationBuilder(context, "reminders");
        builder.notification.icon = R.drawable.ic_stat_reminder;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        // With hideText the body becomes fixed text, and the big-text style below is skipped, so
        // the item's text appears nowhere in the notification.
        builder.contentText = NotificationBuilder.limitLength(hideText ? "Open Pocket Desk to see it." : text);
        builder.category = alarm ? "alarm" : "reminder";
        builder.priority = alarm ? Notification.PRIORITY_MAX : Notification.PRIORITY_HIGH;
        builder.contentIntent = activityIntent(id, context, "com.caldatra.action.OPEN_REMINDER");
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.silent = silent;
        // Shown on a secure lock screen in place of the full notification. It keeps the title but
        // replaces the text.
        builder.publicVersion = publicNotification(context, "reminders", R.drawable.ic_stat_reminder, title,
                "Unlock to see it.");
        if (!hideText) {
            ExpandedTextStyle style = new ExpandedTextStyle(5, false);
            style.bigText = NotificationBuilder.limitLength(text);
            builder.setStyle(style);
        }
        if (callBack) {
            builder.addAction(0, activityIntent(id, context, "com.caldatra.action.CALL_ANSWER"), "Call back");
        }
        builder.addAction(0, broadcastIntent(id, context, "com.caldatra.action.REMINDER_DONE"), "Done");
        // Snooze is offered only for one-off items. optNonEmpty treats an empty "repeat" string
        // the same as a missing one.
        if (optNonEmpty(item, "repeat") == null) {
            builder.addAction(0, broadcastIntent(id, context, "com.caldatra.action.REMINDER_SNOOZE"),
                    "Snooze 10 min");
        }
        // The notification id equals the reminder id, so a later firing replaces this notification
        // and cancelRinging's cancel(id) removes it.
        notificationManager(context).notify(id, builder.build());
    }

    /**
     * Builds a notification with only an icon, a title and a text, used as the public version on a
     * secure lock screen.
     */
    public static Notification publicNotification(Context context, String channelId, int icon, String title,
            String text) {
        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        builder.notification.icon = icon;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(text);
        return builder.build();
    }

    public static void writeSecret(Context context, String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the provider generates a random one for each call. Keystore keys
            // require this by default, and it is why the IV must be read back and stored with the
            // ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] iv = cipher.getIV();
            byte[] plain = value.getBytes(StandardCharsets.UTF_8);
            byte[] sealed = cipher.doFinal(plain);
            byte[] combined = ByteArrays.concat(iv, sealed);
            // commit writes synchronously before returning, unlike apply, so a readSecret that
            // follows sees the new value.
            context.getSharedPreferences("cma_reminders", Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(combined, Base64.NO_WRAP)).commit();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Cancels the previously scheduled alarms and schedules the next occurrence of every stored item. */
    public static void rescheduleAll(Context context) {
        try {
            // Cancelling the old alarms, setting the new ones and writing "scheduled" happen under
            // one lock, so two runs cannot interleave and leave ids that were never recorded.
            synchronized (LOCK) {
                AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
                if (alarmManager != null) {
                    // Only the ids recorded by the previous run are cancelled, which covers items
                    // that have since been deleted.
                    ArrayList previous = toIntList(readJsonArray(context, "scheduled"));
                    for (Object previousId : previous) {
                        alarmManager.cancel(fireIntent(((Number) previousId).intValue(), context, null));
                    }
                    Set fired = IterableUtils.toSet(toStringList(readJsonArray(context, "fired")));
                    long now = System.currentTimeMillis();
                    JSONArray scheduled = new JSONArray();
                    JSONArray items = readJsonArray(context, "items");
                    int length = items.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject item = items.getJSONObject(index);
                        int id = item.getInt("id");
                        String repeat = optNonEmpty(item, "repeat");
                        String at = item.getString("at");
                        // Start a minute back so an occurrence that just came due is still caught.
                        String nextAt = nextOccurrence(at, repeat, now - 60000L);
                        // Null means at did not parse or the repeat value is unknown, and the item
                        // gets no alarm.
                        if (nextAt == null) {
                            continue;
                        }
                        // Skip occurrences that already fired, moving a repeating item forward a few times.
                        int attempts = 0;
                        while (fired.contains(id + "@" + nextAt)) {
                            // One-off items cannot move forward, so a fired one-off is dropped by
                            // the check after this loop.
                            if (attempts >= 3 || repeat == null) {
                                break;
                            }
                            attempts++;
                            String baseAt = item.getString("at");
                            Long nextMs = parseTime(nextAt);
                            if (nextMs == null) {
                                break;
                            }
                            // Recomputes from the series start with the fired occurrence as the
                            // bound, so later lies strictly after it. For a daily 08:00 series
                            // whose 08:00 today already fired, the result is 08:00 tomorrow.
                            String later = nextOccurrence(baseAt, repeat, nextMs);
                            if (later == null) {
                                break;
                            }
                            nextAt = later;
                        }
                        if (fired.contains(id + "@" + nextAt)) {
                            continue;
                        }
                        Long dueMs = parseTime(nextAt);
                        if (dueMs == null) {
                            continue;
                        }
                        long due = dueMs;
                        // Occurrences more than 12 hours overdue are not fired any more.
                        if (now - due > 43200000L) {
                            continue;
                        }
                        // The trigger is never in the past. An occurrence due ten minutes ago
                        // fires one second from now.
                        long triggerAt = Math.max(due, now + 1000L);
                        boolean isCall = Objects.equals(optNonEmpty(item, "kind"), "call");
                        PendingIntent pending = fireIntent(id, context, nextAt);
                        // Exact alarms need no grant before Android S. Call items with the grant
                        // use setAlarmClock, which the system treats as a user-visible alarm and
                        // which opens the reminder when the alarm is shown. Other items get an
                        // exact alarm that also fires while idle, and without the grant all items
                        // fall back to an inexact one.
                        boolean exact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                                || alarmManager.canScheduleExactAlarms();
                        try {
                            if (exact && isCall) {
                                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAt,
                                        activityIntent(id, context, "com.caldatra.action.OPEN_REMINDER")),
                                        pending);
                            } else if (exact) {
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending);
                            } else {
                                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending);
                            }
                        } catch (SecurityException e) {
                            // The exact-alarm grant can be revoked after the check; fall back to an inexact alarm.
                            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending);
                        }
                        // Only ids that got an alarm are recorded. Skipped items are absent, so
                        // the next run does not cancel anything for them.
                        scheduled.put(id);
                    }
                    // Written even when empty, which replaces the previous list entirely.
                    writeSecret(context, "scheduled", scheduled.toString());
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Map permissionStatus(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        int sdk = Build.VERSION.SDK_INT;
        NotificationChannel channel;
        boolean callsChannel;
        // The calls channel counts as off only when it exists and the user set it to
        // IMPORTANCE_NONE. A missing channel, or any version before O, reports true.
        if (sdk >= Build.VERSION_CODES.O && (channel = ChannelCompat.callsChannel(notificationManager)) != null
                && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            callsChannel = false;
        } else {
            callsChannel = true;
        }
        boolean notifications = new NotificationAccess(context).manager.areNotificationsEnabled();
        boolean exact = sdk < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
        // Full-screen intents need a grant only from Android 14, so earlier versions report true.
        boolean fullScreen = !(sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && !notificationManager.canUseFullScreenIntent());
        return MapBuilder.mapOf(
                new FieldPair("notifications", notifications),
                new FieldPair("exact", exact),
                new FieldPair("fullScreen", fullScreen),
                new FieldPair("callsChannel", callsChannel));
    }

    public static boolean cancelRinging(Context context, int id) {
        boolean removed;
        synchronized (LOCK) {
            ArrayList list = toIntList(readJsonArray(context, "ringing"));
            // Integer.valueOf selects remove(Object), which removes by value rather than by index.
            // The list is written back even when the id was absent.
            removed = list.remove(Integer.valueOf(id));
            writeSecret(context, "ringing", new JSONArray(list).toString());
        }
        notificationManager(context).cancel(id);
        // Also cancels a pending CALL_MISSED alarm for the id by rebuilding the matching broadcast
        // intent.
        context.getSystemService(AlarmManager.class)
                .cancel(broadcastIntent(id, context, "com.caldatra.action.CALL_MISSED"));
        return removed;
    }

    /**
     * Returns null for a missing key, a JSON null or an empty string. Other values come back as
     * optString's text form, so a number 5 gives "5".
     */
    public static String optNonEmpty(JSONObject object, String key) {
        if (!object.isNull(key)) {
            String value = object.optString(key);
            if (value.length() != 0) {
                return value;
            }
        }
        return null;
    }

    /**
     * Unlike toIntList, this method lets JSONException propagate as a checked exception.
     */
    public static ArrayList toStringList(JSONArray array) throws JSONException {
        IntSpan indices = RangeUtils.until(0, array.length());
        ArrayList list = new ArrayList<>(CollectionSizes.sizeOf(indices));
        IntSpanIterator cursor = indices.iterator();
        while (cursor.hasMore) {
            list.add(array.getString(cursor.nextInt()));
        }
        return new ArrayList<>(list);
    }

    public static void saveAll(Context context, JSONArray items, JSONObject settings) {
        // Both values are written under the lock so no reschedule reads items and settings between
        // the two writes. Alarms are then rebuilt from the new items.
        synchronized (LOCK) {
            writeSecret(context, "items", items.toString());
            writeSecret(context, "settings", settings.toString());
        }
        rescheduleAll(context);
    }

    /**
     * A generic cast is unchecked and erased at runtime, so the original checked throwable
     * propagates unwrapped. The RuntimeException return type lets callers write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
