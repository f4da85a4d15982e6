// Stand-in for the Kotlin runtime's Int.coerceIn(min, max).
package unnamed;

public final class IntMath {
    public static int clamp(int value, int min, int max) {
        // No check that min is at most max here; Kotlin's coerceIn throws IllegalArgumentException
        // in that case.
        return Math.max(min, Math.min(max, value));
    }
}
