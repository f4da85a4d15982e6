// Stand-in for the Kotlin runtime's `until` range builder.
package unnamed;

public final class RangeUtils {
    public static IntSpan until(int start, int end) {
        return new IntSpan(start, end);
    }
}
