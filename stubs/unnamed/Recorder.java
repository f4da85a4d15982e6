// Stand-in for the audio recorder plugin's recorder.
package unnamed;

import android.media.MediaRecorder;

public final class Recorder {
    public MediaRecorder mediaRecorder;
    public final Trigger trigger;
    public final RecorderListener listener;

    public Recorder(Trigger trigger, RecorderListener listener) {
        this.trigger = trigger;
        this.listener = listener;
    }
}
