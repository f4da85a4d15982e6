// Stand-in for the protobuf-lite runtime's base class of generated messages.
package unnamed;

import com.google.protobuf.ByteString;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtoBase implements LiteMessage {
    static final Map<Class<?>, ProtoBase> DEFAULT_INSTANCES = new ConcurrentHashMap<>();
    public UnknownFields unknownFields = UnknownFields.EMPTY;

    public static void registerDefaultInstance(Class<?> type, ProtoBase instance) {
        DEFAULT_INSTANCES.put(type, instance);
    }

    public abstract Object dispatchMethod(int method, ProtoBase arg);

    public Object dispatch(int method, Object arg) {
        return dispatchMethod(method, (ProtoBase) arg);
    }

    // Parsing stores length-delimited unknown fields only; they are written as ordinary fields.
    public int serializedSize() {
        // Only unknown fields are counted, while protobuf-lite also sizes the message's own fields
        // through its schema.
        int size = 0;
        for (int i = 0; i < unknownFields.count; i++) {
            int length = ((ByteString) unknownFields.objects[i]).size();
            size += SizeUtils.combine(length, length, CodedWriter.uint32Size(unknownFields.tags[i]));
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        for (int i = 0; i < unknownFields.count; i++) {
            output.writeUInt32(unknownFields.tags[i]);
            output.writeBytes((ByteString) unknownFields.objects[i]);
        }
    }
}
