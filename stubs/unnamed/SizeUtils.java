// Stand-in for the protobuf-lite runtime's size helpers.
package unnamed;

public final class SizeUtils {
    // A length-delimited field: its tag, the length as a varint, then the bytes.
    public static int combine(int length, int byteCount, int tagSize) {
        return tagSize + CodedWriter.uint32Size(length) + byteCount;
    }
}
