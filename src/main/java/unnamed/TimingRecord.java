/*
 * Message class holding a start offset, repeat count, start time and duration, with its default
 * instance registered at class load. dispatchMethod always returns 1 for method 1, message info
 * for 3, and a new instance, a builder or the default for 4 to 6, and null otherwise.
 */
package unnamed;

public final class TimingRecord extends ProtoBase {
    private static final TimingRecord DEFAULT_INSTANCE;
    private int startOffset;
    private int repeatCount;
    private long startTime;
    private long duration;

    static {
        DEFAULT_INSTANCE = new TimingRecord();
        ProtoBase.registerDefaultInstance(TimingRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int method, ProtoBase arg) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] infos = {"", "", "", ""};
                return new Factory(DEFAULT_INSTANCE, "", infos);
            case 4:
                return new TimingRecord();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
