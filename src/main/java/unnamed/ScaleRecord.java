package unnamed;

public final class ScaleRecord extends ProtoBase {
    private static final ScaleRecord DEFAULT_INSTANCE;
    private Object target;
    private float scale;
    private int bitField = 0;

    static {
        ScaleRecord scaleRecord = new ScaleRecord();
        DEFAULT_INSTANCE = scaleRecord;
        ProtoBase.registerDefaultInstance(ScaleRecord.class, scaleRecord);
    }

    @Override
    public final Object dispatchMethod(int i, ProtoBase obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] infos = {"", "", "", Scale.class};
                ScaleRecord scaleRecord = DEFAULT_INSTANCE;
                return new Factory(scaleRecord, "", infos);
            case 3:
                return new ScaleRecord();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
