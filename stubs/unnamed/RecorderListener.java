// Stand-in for the audio recorder plugin's state listener.
package unnamed;

public interface RecorderListener {
    void onStateChanged(Recorder recorder, State state);
}
