// Stand-in for the Kotlin-side consumer that completes a pending value.
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class Consumer {
    public final CompletableFuture result = new CompletableFuture();

    public void accept(Object value) {
        result.complete(value);
    }
}
