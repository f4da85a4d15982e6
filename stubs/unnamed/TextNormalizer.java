// Stand-in for the Kotlin runtime's CharSequence.trim().
package unnamed;

public final class TextNormalizer {
    public static CharSequence trim(CharSequence text) {
        return text.toString().trim();
    }
}
