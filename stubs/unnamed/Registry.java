// Stand-in for a library's component registry: factories by type.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
    public static final Map factories = new ConcurrentHashMap();

    public static Map.Entry entry(Class type, Factory2 factory) {
        return new AbstractMap.SimpleImmutableEntry(type, factory);
    }

    public static void register(Map.Entry entry) {
        factories.put(entry.getKey(), entry.getValue());
    }
}
