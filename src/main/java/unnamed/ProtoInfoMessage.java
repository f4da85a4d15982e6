package unnamed;

public final class ProtoInfoMessage extends GeneratedMessageLite {
    private static final ProtoInfoMessage DEFAULT_INSTANCE = new ProtoInfoMessage();
    // Field names are read reflectively through the message info.
    private String zbd = "";
    private ByteString zbe = ByteString.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtoInfoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite arg) {
        return switch (method) {
            case 1 -> (byte) 1;
            case 3 -> {
                Object[] objects = {"", ""};
                yield new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 4 -> new ProtoInfoMessage();
            case 5 -> new GeneratedMessageBuilder(DEFAULT_INSTANCE);
            case 6 -> DEFAULT_INSTANCE;
            default -> null;
        };
    }
}
