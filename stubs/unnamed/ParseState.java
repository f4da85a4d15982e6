// Stand-in for the protobuf-lite runtime's decoder registers (last varint, last decoded object).
package unnamed;

public final class ParseState {
    public int tag;
    public Object objectValue;
}
