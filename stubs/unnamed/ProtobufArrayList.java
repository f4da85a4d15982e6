// Stand-in for the protobuf-lite runtime's array list of repeated fields.
package unnamed;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Read-only: add and set throw, while protobuf-lite's list stays changeable until made immutable.
 */
public final class ProtobufArrayList<E> extends AbstractList<E> implements ProtobufList<E>, RandomAccess {
    public static final ProtobufArrayList EMPTY_LIST = new ProtobufArrayList<>(Collections.emptyList());
    private final List<E> items;

    private ProtobufArrayList(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
