/*
 * Message class with a target, a float scale and a bit field, whose default instance is registered
 * at class load. Here dispatchMethod returns 1 for method 1 every time, with no memoized state,
 * and unknown methods return null with no side effect.
 */
package unnamed;

public final class ScaleRecord extends ProtoBase {
    private static final ScaleRecord DEFAULT_INSTANCE;
    private Object target;
    private float scale;
    private int bitField = 0;

    static {
        DEFAULT_INSTANCE = new ScaleRecord();
        ProtoBase.registerDefaultInstance(ScaleRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int method, ProtoBase arg) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] infos = {"", "", "", Scale.class};
                return new Factory(DEFAULT_INSTANCE, "", infos);
            case 4:
                return new ScaleRecord();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
