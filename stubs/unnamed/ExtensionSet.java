// Stand-in for the protobuf-lite runtime's set of a message's extensions.
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ExtensionSet {
    public final FieldMap fieldMap = new FieldMap();
    public boolean immutable;

    // A mutable copy.
    @Override
    public ExtensionSet clone() {
        ExtensionSet copy = new ExtensionSet();
        copy.fieldMap.putAll(fieldMap);
        return copy;
    }

    public boolean isInitialized() {
        for (Object value : fieldMap.values()) {
            if (value instanceof ProtoBase && (Byte) ((ProtoBase) value).dispatch(1, null) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * In this stub this only sets the flag. Protobuf's FieldSet.makeImmutable also freezes its
     * field map and the message values it holds.
     */
    public void makeImmutable() {
        immutable = true;
    }

    public Iterator<Map.Entry<ExtensionField, Object>> iterator() {
        return fieldMap.entrySet().iterator();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExtensionSet && fieldMap.equals(((ExtensionSet) other).fieldMap);
    }

    @Override
    public int hashCode() {
        return fieldMap.hashCode();
    }

    // Size of a message-valued extension written as a message-set item.
    public static int messageSetSize(Map.Entry entry) {
        int typeId = ((ExtensionField) entry.getKey()).number;
        int length = ((ProtoBase) entry.getValue()).serializedSize();
        return 2 * CodedWriter.uint32Size(11) + CodedWriter.uint32Size(16) + CodedWriter.uint32Size(typeId)
                + SizeUtils.combine(length, length, CodedWriter.uint32Size(26));
    }
}
