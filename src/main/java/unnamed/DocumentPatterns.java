/*
 * Holds one compiled pattern for lower-case hyphenated UUID text, 8-4-4-4-12 hex digits.
 */
package unnamed;

import java.util.regex.Pattern;

/** Patterns for stored document names; ids are the random UUIDs that importDocument gives. */
public final class DocumentPatterns {
    public final Pattern idPattern =
        Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
}
