package unnamed;

public final class TimingRecord extends ProtoBase {
    private static final TimingRecord DEFAULT_INSTANCE;
    private int startOffset;
    private int repeatCount;
    private long startTime;
    private long duration;

    static {
        TimingRecord timingRecord = new TimingRecord();
        DEFAULT_INSTANCE = timingRecord;
        ProtoBase.registerDefaultInstance(TimingRecord.class, timingRecord);
    }

    @Override
    public final Object dispatchMethod(int i, ProtoBase obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] infos = {"", "", "", ""};
                TimingRecord timingRecord = DEFAULT_INSTANCE;
                return new Factory(timingRecord, "", infos);
            case 3:
                return new TimingRecord();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
