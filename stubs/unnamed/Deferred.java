// Stand-in for the Kotlin coroutines' deferred value, over a future.
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public final class Deferred {
    private final Future future;

    public Deferred(Future future) {
        this.future = future;
    }

    /**
     * Ignores the cause, unlike kotlinx.coroutines, which records it.
     */
    public void cancel(CancellationException cause) {
        future.cancel(true);
    }
}
