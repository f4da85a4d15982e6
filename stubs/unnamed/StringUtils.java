// Stand-in for the Kotlin runtime's String.endsWith.
package unnamed;

public final class StringUtils {
    public static boolean endsWith(String text, String suffix) {
        return text.endsWith(suffix);
    }
}
