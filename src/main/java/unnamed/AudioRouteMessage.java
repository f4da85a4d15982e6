package unnamed;

public final class AudioRouteMessage extends ExtendableMessage {
    private static final AudioRouteMessage DEFAULT_INSTANCE = new AudioRouteMessage();
    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessageLite.registerDefaultInstance(AudioRouteMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite arg) {
        return switch (method) {
            case 1 -> memoizedIsInitialized;
            case 3 -> new RawMessageInfo(DEFAULT_INSTANCE, "", null);
            case 4 -> new AudioRouteMessage();
            case 5 -> new ExtendableBuilder(DEFAULT_INSTANCE);
            case 6 -> DEFAULT_INSTANCE;
            default -> {
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                yield null;
            }
        };
    }
}
