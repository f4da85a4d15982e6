// Stand-in for the audio recorder plugin's recorder states.
package unnamed;

public enum State {
    TRIGGERED
}
