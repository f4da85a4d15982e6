/*
 * Registers a shared default instance and answers dispatchMethod by number: 4 builds an instance,
 * 5 builds a ProtoBuilder, 6 returns the default instance and 1 returns the memoized flag.
 */
package unnamed;

public final class AudioRouteMessage extends ProtoMessage {
    private static final AudioRouteMessage DEFAULT_INSTANCE = new AudioRouteMessage();
    /**
     * This starts at 2. The default branch sets it to 1 for a non-null argument and to 0 for null,
     * and case 1 returns it.
     */
    private byte memoizedIsInitialized = 2;

    static {
        ProtoBase.registerDefaultInstance(AudioRouteMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int method, ProtoBase arg) {
        return switch (method) {
            case 1 -> memoizedIsInitialized;
            case 3 -> new Factory(DEFAULT_INSTANCE, "", null);
            case 4 -> new AudioRouteMessage();
            case 5 -> new ProtoBuilder(DEFAULT_INSTANCE);
            case 6 -> DEFAULT_INSTANCE;
            default -> {
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                yield null;
            }
        };
    }
}
