package unnamed;

public final class ConfigRecord extends ProtoMessage {
    private static final ConfigRecord DEFAULT_INSTANCE;
    private int bitField;
    private Object extra;
    private int count;
    private int limit;
    private int offset;
    private byte memoized = 2;
    private int flags = 0;
    private String label = "";

    static {
        ConfigRecord configRecord = new ConfigRecord();
        DEFAULT_INSTANCE = configRecord;
        ProtoBase.registerDefaultInstance(ConfigRecord.class, configRecord);
    }

    @Override
    public final Object dispatchMethod(int method, ProtoBase arg0) {
        // Case 1 and unknown methods both update the memoized initialization state.
        switch (method - 1) {
            case 0:
                return this.memoized;
            case 2:
                Object[] infos = {"", "", "", "", "", "", ""};
                ConfigRecord configRecord = DEFAULT_INSTANCE;
                return new Factory(configRecord, "", infos);
            case 3:
                return new ConfigRecord();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoized = (byte) (arg0 == null ? 0 : 1);
                return null;
        }
    }
}
