// Stand-in for the Kotlin runtime's marker of a lazy value not yet made.
package unnamed;

public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }
}
