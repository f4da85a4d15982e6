// Stand-in for the protobuf-lite runtime's map of extension fields (an array part, then overflow).
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// Every entry is kept in the overflow part, so the array part stays empty.
public final class FieldMap extends HashMap<ExtensionField, Object> {
    public int arrayCount;

    public Map.Entry<ExtensionField, Object> entryAt(int index) {
        throw new IndexOutOfBoundsException(index);
    }

    public Set<Map.Entry<ExtensionField, Object>> overflowEntries() {
        return entrySet();
    }
}
