/*
 * Registers a default instance and answers dispatchMethod by number. Its fields start as an empty
 * string and ByteString.EMPTY.
 */
package unnamed;

import com.google.protobuf.ByteString;

public final class ProtoInfoMessage extends ProtoBase {
    private static final ProtoInfoMessage DEFAULT_INSTANCE = new ProtoInfoMessage();
    // Field names are read reflectively through the message info.
    private String zbd = "";
    private ByteString zbe = ByteString.EMPTY;

    static {
        ProtoBase.registerDefaultInstance(ProtoInfoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int method, ProtoBase arg) {
        return switch (method) {
            // Case 1 always returns 1 here, unlike the messages that keep a memoized flag.
            case 1 -> (byte) 1;
            case 3 -> {
                // This object array is passed to Factory along with the default instance.
                Object[] objects = {"", ""};
                yield new Factory(DEFAULT_INSTANCE, "", objects);
            }
            case 4 -> new ProtoInfoMessage();
            case 5 -> new ProtoBuilder(DEFAULT_INSTANCE);
            case 6 -> DEFAULT_INSTANCE;
            default -> null;
        };
    }
}
