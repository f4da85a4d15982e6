/*
 * Dispatches Dart channel calls and launcher answers by kind. A call that needs a system screen
 * stores its MethodResult on the activity, in pendingCallback or pendingResult, and the matching
 * handle case takes and clears it when the launcher returns. Slow document work goes to
 * activity.startWorker as a Job, so its reply comes later. Viewing keeps one open PDF in
 * DocumentStore's static renderer, descriptor and documentFile, guarded by synchronizing on
 * DocumentStore.INSTANCE; open must come before page or pageText.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;

import com.caldatra.call_my_agent.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reminders (kind 0) and documents (kind 1) channels, and the answers of the microphone
 * permission (kind 2), a settings screen (kind 3) and the document picker (kind 4).
 */
public final class MainActivityHandler implements MethodCallHandler, Callback {
    public final MainActivity activity;
    /**
     * Chooses the role: 0 and 1 serve channel calls, while 2 to 4 are used only through handle.
     */
    public final int kind;

    public MainActivityHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        // Only exceptions raised during dispatch, such as malformed JSON or a ClassCastException
        // on an argument, become a failed error carrying the exception's message.
        try {
            switch (kind) {
                case 0:
                    onReminderCall(call, result);
                    break;
                case 1:
                    onDocumentCall(call, result);
                    break;
                default:
                    // Handlers of the answer kinds still reply, with notImplemented, if they
                    // receive a channel call.
                    result.notImplemented();
            }
        } catch (Exception e) {
            result.error("failed", e.getMessage(), null);
        }
    }

    /**
     * items and settings arrive as JSON text and are parsed here; a JSONException reaches the
     * catch in onMethodCall.
     */
    private void onReminderCall(MethodCall call, MethodResult result) throws Exception {
        switch (call.method) {
            case "save":
                CallReminders.saveAll(activity, new JSONArray((String) call.argument("items")),
                        new JSONObject((String) call.argument("settings")));
                // true is sent only after saveAll returns without throwing.
                result.success(true);
                break;
            case "permissions":
                result.success(CallReminders.permissionStatus(activity));
                break;
            case "openSettings":
                String kindName = (String) call.argument("kind");
                String packageName = activity.getPackageName();
                Intent intent;
                // Calling equals on the literal lets a missing kind argument fall through to the
                // error branch instead of throwing.
                if ("notifications".equals(kindName)) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                } else if ("exact".equals(kindName)) {
                    intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                            Uri.parse("package:" + packageName));
                } else if ("fullScreen".equals(kindName)) {
                    intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                            Uri.parse("package:" + packageName));
                } else if ("callsChannel".equals(kindName)) {
                    // Opens the settings of this app's notification channel with that id.
                    intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                            .putExtra(Settings.EXTRA_CHANNEL_ID, "nova_calls");
                } else {
                    // Returns before pendingCallback is touched, so an earlier waiting result is
                    // kept.
                    result.error("settings", "Unknown settings screen " + kindName, null);
                    return;
                }
                // Stored before the launch so the launcher's answer can find it; only one result
                // waits at a time, and a later openSettings or micPermission replaces it.
                activity.pendingCallback = result;
                activity.overlayPermissionLauncher.launch(intent);
                break;
            case "launch":
                // The payload is handed out once: it is cleared right after, so a second launch
                // call gets null.
                result.success(activity.pendingPayload);
                activity.pendingPayload = null;
                break;
            case "events":
                String events;
                // Reading and resetting under one lock means code that appends events under the
                // same lock cannot slip one in between and have it wiped, so Dart gets each event
                // once.
                synchronized (CallReminders.LOCK) {
                    events = CallReminders.readJsonArray(activity, "events").toString();
                    CallReminders.writeSecret(activity, "events", "[]");
                }
                result.success(events);
                break;
            case "stopRinging":
                result.success(CallReminders.cancelRinging(activity, (Integer) call.argument("id")));
                break;
            case "showOverLockScreen":
                activity.setShowOverLockScreen((Boolean) call.argument("enabled"));
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * read, open, page and pageText reply from startWorker; pick replies from the picker launcher;
     * close replies at once.
     */
    private void onDocumentCall(final MethodCall call, MethodResult result) {
        switch (call.method) {
            case "pick":
                // Answered by handle kind 4, which takes and clears this field.
                activity.pendingResult = result;
                activity.documentPickerLauncher.launch(new String[]{"image/*", "application/pdf"});
                break;
            case "read":
                activity.startWorker(result, new Job() {
                    @Override
                    public Object run() {
                        return DocumentStore.INSTANCE.readDocument(activity, (String) call.argument("file"),
                                (String) call.argument("suffix"));
                    }
                });
                break;
            case "open":
                activity.startWorker(result, new Job() {
                    @Override
                    public Object run() throws Exception {
                        // Holding the INSTANCE lock for the whole swap keeps page and pageText
                        // from using a renderer while it is released and replaced.
                        synchronized (DocumentStore.INSTANCE) {
                            // The previous document's renderer is released first so only one PDF
                            // stays open.
                            DocumentStore.INSTANCE.release();
                            String id = (String) call.argument("file");
                            // Bytes read under the suffix bin are written to the cache as
                            // doc-view/<id>.pdf, because PdfRenderer works on a file descriptor
                            // rather than a byte array.
                            byte[] data = DocumentStore.INSTANCE.readDocument(activity, id, "bin");
                            File file = new File(DocumentStore.getCacheSubdir(activity, "doc-view"), id + ".pdf");
                            FileUtils.writeBytes(file, data);
                            // The static fields let page, pageText and release reach this open
                            // document.
                            DocumentStore.documentFile = file;
                            DocumentStore.descriptor = ParcelFileDescriptor.open(file,
                                    ParcelFileDescriptor.MODE_READ_ONLY);
                            DocumentStore.renderer = new PdfRenderer(DocumentStore.descriptor);
                            return DocumentStore.renderer.getPageCount();
                        }
                    }
                });
                break;
            case "page":
                activity.startWorker(result, new Job() {
                    @Override
                    public Object run() {
                        synchronized (DocumentStore.INSTANCE) {
                            Bitmap page = DocumentStore.renderPage(DocumentStore.renderer,
                                    (Integer) call.argument("page"), (Integer) call.argument("width"));
                            ByteArrayOutputStream png = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 is ignored by the
                            // encoder.
                            page.compress(Bitmap.CompressFormat.PNG, 100, png);
                            // Recycled once encoded, since only the PNG bytes leave this job.
                            page.recycle();
                            return png.toByteArray();
                        }
                    }
                });
                break;
            case "pageText":
                activity.startWorker(result, new Job() {
                    @Override
                    public Object run() {
                        synchronized (DocumentStore.INSTANCE) {
                            // Replies with what CallbackDispatcher kind 4, built on the open
                            // renderer, returns for the page argument.
                            return new CallbackDispatcher(4, DocumentStore.renderer).handle(call.argument("page"));
                        }
                    }
                });
                break;
            case "close":
                // Runs on the calling thread and replies immediately.
                DocumentStore.INSTANCE.release();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    /** The answer of a launcher: the permission grant, a settings screen's return, or the chosen document. */
    @Override
    public Object handle(Object answer) {
        switch (kind) {
            case 2:
                // Taking and clearing the field before replying means a result is answered at most
                // once; with nothing waiting the answer is dropped.
                MethodResult callback = activity.pendingCallback;
                activity.pendingCallback = null;
                if (callback != null) callback.success(answer);
                break;
            case 3:
                MethodResult settingsCallback = activity.pendingCallback;
                activity.pendingCallback = null;
                // The launcher's answer is ignored; the reply is a fresh permissionStatus, so Dart
                // sees what the user changed on the screen.
                if (settingsCallback != null) settingsCallback.success(CallReminders.permissionStatus(activity));
                break;
            case 4:
                final MethodResult picked = activity.pendingResult;
                activity.pendingResult = null;
                // With no waiting pick call, the chosen document is not imported.
                if (picked == null) break;
                // A null answer means no document was chosen, and the pick call gets null.
                if (answer == null) {
                    picked.success(null);
                    break;
                }
                final Uri uri = (Uri) answer;
                // Importing runs as a worker job, and the pick call gets importDocument's return
                // value.
                activity.startWorker(picked, new Job() {
                    @Override
                    public Object run() throws Exception {
                        return DocumentStore.INSTANCE.importDocument(activity, uri);
                    }
                });
                break;
            default:
                // An unknown kind is accepted by the constructor and throws only at the first
                // answer.
                throw new IllegalStateException("Unknown answer " + kind);
        }
        // Every case replies through a stored result, so the return value is always null.
        return null;
    }
}
