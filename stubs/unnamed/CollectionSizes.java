// Stand-in for the Kotlin runtime's collectionSizeOrDefault(10).
package unnamed;

import java.util.Collection;

public final class CollectionSizes {
    public static int sizeOf(Iterable items) {
        if (items instanceof Collection) {
            return ((Collection) items).size();
        }
        // Kotlin's collectionSizeOrDefault has no such branch.
        if (items instanceof IntSpan) {
            IntSpan span = (IntSpan) items;
            return Math.max(0, span.end - span.start);
        }
        return 10;
    }
}
