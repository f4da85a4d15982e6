// Stand-in for the Kotlin runtime's null-safe equality and hash helpers.
package unnamed;

public final class ObjectUtils {
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }
}
