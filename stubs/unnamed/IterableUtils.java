// Stand-in for the Kotlin runtime's Iterable.toSet().
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class IterableUtils {
    public static Set toSet(Iterable items) {
        // Always a new mutable LinkedHashSet; Kotlin returns its own empty or one-item set for
        // such input.
        LinkedHashSet set = new LinkedHashSet();
        for (Object item : items) {
            set.add(item);
        }
        return set;
    }
}
