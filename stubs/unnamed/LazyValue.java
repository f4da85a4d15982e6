// Stand-in for the Kotlin runtime's synchronized lazy value.
package unnamed;

public final class LazyValue {
    private final Provider initializer;
    public volatile Object value = NoValue.INSTANCE;

    public LazyValue(Provider initializer) {
        this.initializer = initializer;
    }

    /**
     * Locks on every read; Kotlin's synchronized lazy checks before locking.
     */
    public synchronized Object getValue() {
        if (value == NoValue.INSTANCE) {
            value = initializer.get();
        }
        return value;
    }
}
