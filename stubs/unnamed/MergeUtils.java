// Stand-in for the protobuf-lite runtime's merge helpers of schemas.
package unnamed;

public final class MergeUtils {
    // The merged fields go into a new store, so a frozen one is never written.
    public static void mergeUnknownFields(Object message, Object other) {
        UnknownFields from = ((ProtoBase) other).unknownFields;
        if (from.count == 0) {
            return;
        }
        UnknownFields into = ((ProtoBase) message).unknownFields;
        UnknownFields merged = UnknownFields.create();
        for (int i = 0; i < into.count; i++) {
            merged.store(into.tags[i], into.objects[i]);
        }
        for (int i = 0; i < from.count; i++) {
            merged.store(from.tags[i], from.objects[i]);
        }
        ((ProtoBase) message).unknownFields = merged;
    }

    public static void mergeExtensions(Object message, Object other) {
        ExtensionSet from = ((ProtoMessage) other).extensions;
        if (from.fieldMap.isEmpty()) {
            return;
        }
        ProtoMessage into = (ProtoMessage) message;
        if (into.extensions.immutable) {
            into.extensions = into.extensions.clone();
        }
        // putAll replaces each existing extension, while protobuf's ExtensionSet.mergeFrom appends
        // repeated values and merges message values.
        into.extensions.fieldMap.putAll(from.fieldMap);
    }
}
