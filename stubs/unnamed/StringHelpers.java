// Stand-in for the Kotlin runtime's String.take(n).
package unnamed;

public final class StringHelpers {
    public static String take(int count, String text) {
        // A negative count throws StringIndexOutOfBoundsException here, where Kotlin's take throws
        // IllegalArgumentException.
        return text.substring(0, Math.min(count, text.length()));
    }
}
