// Stand-in for the Kotlin runtime's list helpers (toList, lastOrNull, sortedWith, joinToString).
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ListUtils {
    public static List toList(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    public static Object lastOrNull(List items) {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        List list = toList(items);
        list.sort(comparator);
        return list;
    }

    /** The mask is the Kotlin default-argument mask: bits 2, 4 and 32 leave out the prefix, postfix and transform. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Callback transform, int mask) {
        StringBuilder text = new StringBuilder();
        if ((mask & 2) == 0 && prefix != null) {
            text.append(prefix);
        }
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                // Bit 1 of the mask is never read, so the given separator is always used where
                // Kotlin would fall back to ", "; limit and truncated are not supported.
                text.append(separator);
            }
            first = false;
            text.append(transform == null || (mask & 32) != 0 ? String.valueOf(item) : transform.handle(item));
        }
        if ((mask & 4) == 0 && postfix != null) {
            text.append(postfix);
        }
        return text.toString();
    }
}
