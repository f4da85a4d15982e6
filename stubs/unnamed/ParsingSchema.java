// Stand-in for the protobuf-lite runtime's schema interface.
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

public interface ParsingSchema {
    boolean isEqual(ProtoBase message1, ProtoBase message2);

    void parseFrom(Object message, byte[] data, int position, int limit, ParseState state) throws InvalidProtocolBufferException;

    int hashCode(ProtoBase message);

    boolean isInitialized(Object message);

    void merge(Object message, Object other);

    int getSerializedSize(LiteMessage message);

    void makeImmutable(Object message);

    Object newInstance();

    void writeTo(Object message, FieldWriter writer);
}
