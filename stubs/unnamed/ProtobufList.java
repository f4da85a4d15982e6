// Stand-in for the protobuf-lite runtime's list type of repeated fields.
package unnamed;

import java.util.List;

public interface ProtobufList<E> extends List<E> {
}
