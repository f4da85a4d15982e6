/*
 * Serves the voice channel with one TextToSpeech engine made in the constructor. The engine starts
 * asynchronously: onInit sets ready, and until then speak replies false instead of queueing the
 * text. micPermission replies true at once when the permission is already granted; otherwise it
 * parks the result in pendingCallback for the permission launcher's answer.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;

import com.caldatra.call_my_agent.MainActivity;

/** The call_voice channel: speaks the call's lines and asks for the microphone. */
public final class VoiceHandler implements MethodCallHandler, TextToSpeech.OnInitListener {
    public final MainActivity activity;
    public TextToSpeech tts;
    public boolean ready;

    public VoiceHandler(MainActivity activity) {
        this.activity = activity;
        tts = new TextToSpeech(activity, this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (call.method) {
            case "speak":
                if (!ready || tts == null) {
                    result.success(false);
                    return;
                }
                // QUEUE_FLUSH drops whatever is being spoken, so each speak call replaces the
                // previous line.
                tts.speak((String) call.argument("text"), TextToSpeech.QUEUE_FLUSH, null, "call_voice");
                result.success(true);
                break;
            case "stop":
                // release only stops speech and keeps the engine, so speak works again afterwards.
                release();
                result.success(null);
                break;
            case "micPermission":
                if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    result.success(true);
                    return;
                }
                activity.pendingCallback = result;
                activity.micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                break;
            default:
                result.notImplemented();
        }
    }

    public void release() {
        if (tts != null) {
            tts.stop();
        }
    }
}
