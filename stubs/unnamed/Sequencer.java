// Stand-in for the Kotlin-side sequencer: counts its steps, with an optional cleanup.
package unnamed;

public final class Sequencer {
    public int step;
    public final Cleanup cleanup;

    public Sequencer(Cleanup cleanup) {
        this.cleanup = cleanup;
    }

    public void advance() {
        step++;
    }
}
