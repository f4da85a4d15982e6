// Stand-in for the Kotlin-side helper that fails a consumer.
package unnamed;

public final class ContinuationHelper {
    public static void fail(Consumer consumer, Throwable throwable) {
        consumer.result.completeExceptionally(throwable);
    }
}
