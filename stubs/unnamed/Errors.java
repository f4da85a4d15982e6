// Stand-in for the Kotlin runtime's helpers that throw a given error.
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

public final class Errors {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwInvalidMessage(String message) throws InvalidProtocolBufferException {
        throw new InvalidProtocolBufferException(message);
    }
}
