// Stand-in for the Kotlin-side cleanup action.
package unnamed;

public interface Cleanup {
    void perform();
}
