// Stand-in for the protobuf-lite runtime's unknown-field store.
package unnamed;

import java.util.Arrays;

/**
 * Keeps unknown fields in parallel tag and value arrays, grown to max(8, count*2); store throws
 * unless isMutable, set by create, not EMPTY.
 */
public final class UnknownFields {
    public static final UnknownFields EMPTY = new UnknownFields(false);
    public int count;
    public int[] tags = new int[0];
    public Object[] objects = new Object[0];
    public int memoizedSize = -1;
    public boolean isMutable;

    private UnknownFields(boolean isMutable) {
        this.isMutable = isMutable;
    }

    public static UnknownFields create() {
        return new UnknownFields(true);
    }

    public void store(int tag, Object value) {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
        if (count == tags.length) {
            int capacity = Math.max(8, count * 2);
            tags = Arrays.copyOf(tags, capacity);
            objects = Arrays.copyOf(objects, capacity);
        }
        tags[count] = tag;
        objects[count++] = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnknownFields)) {
            return false;
        }
        UnknownFields fields = (UnknownFields) other;
        return count == fields.count && Arrays.equals(tags, 0, count, fields.tags, 0, count)
                && Arrays.equals(objects, 0, count, fields.objects, 0, count);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(Arrays.copyOf(tags, count)) * 31 + Arrays.hashCode(Arrays.copyOf(objects, count));
    }
}
