/*
 * Message class whose dispatchMethod answers numbered requests with the cached initialization
 * state, message info for its seven entries, a new instance, a builder or the shared default
 * instance. The static block registers that default instance with ProtoBase when the class loads.
 */
package unnamed;

public final class ConfigRecord extends ProtoMessage {
    private static final ConfigRecord DEFAULT_INSTANCE;
    private int bitField;
    private Object extra;
    private int count;
    private int limit;
    private int offset;
    /**
     * 2 marks the state as not yet computed; the default branch stores 0 for a null arg and 1
     * otherwise.
     */
    private byte memoized = 2;
    private int flags = 0;
    private String label = "";

    static {
        DEFAULT_INSTANCE = new ConfigRecord();
        ProtoBase.registerDefaultInstance(ConfigRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int method, ProtoBase arg) {
        // Method 2 and unknown methods both update the memoized initialization state.
        switch (method) {
            case 1:
                return this.memoized;
            case 3:
                Object[] infos = {"", "", "", "", "", "", ""};
                return new Factory(DEFAULT_INSTANCE, "", infos);
            case 4:
                return new ConfigRecord();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                this.memoized = (byte) (arg == null ? 0 : 1);
                return null;
        }
    }
}
