// Stand-in for the Kotlin runtime's mapOf(pairs).
package unnamed;

import java.util.HashMap;

public final class MapBuilder {
    public static HashMap mapOf(FieldPair... pairs) {
        // A HashMap, so iteration order is not insertion order, unlike Kotlin's LinkedHashMap.
        HashMap map = new HashMap(pairs.length * 2);
        for (FieldPair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
