// Stand-in for the protobuf-lite runtime's exception for malformed input.
package unnamed;

import java.io.IOException;

public final class InvalidProtoException extends IOException {
    public InvalidProtoException(String message) {
        super(message);
    }
}
