// Stand-in for AndroidX's NotificationCompat.BigTextStyle.
package unnamed;

public final class ExpandedTextStyle {
    public CharSequence bigText;

    /** The arguments are the compiler's default-argument mask and marker; the style has no options. */
    public ExpandedTextStyle(int mask, boolean marker) {
    }
}
