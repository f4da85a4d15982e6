// Stand-in for the protobuf-lite runtime's immutable byte string.
package unnamed;

import com.google.protobuf.ByteString;

public final class DefaultField {
    public static final DefaultField DEFAULT = new DefaultField(ByteString.EMPTY);
    public final ByteString bytes;

    public DefaultField(ByteString bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.size();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DefaultField && bytes.equals(((DefaultField) other).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
