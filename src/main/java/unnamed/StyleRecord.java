/*
 * Message class holding two colors, a start point, a shape, a byte-string mode and three value
 * lists, with its default instance registered at class load. Its dispatchMethod returns the cached
 * initialization state, message info naming the Option classes, a new instance, a builder or the
 * default.
 */
package unnamed;

import com.google.protobuf.ByteString;

public final class StyleRecord extends ProtoMessage {
    private static final StyleRecord DEFAULT_INSTANCE;
    private int bitField;
    private Color primaryColor;
    private float startX;
    private float startY;
    private Color secondaryColor;
    private Shape shape;
    /**
     * 2 means not yet computed; the default branch stores 0 for a null arg and 1 otherwise.
     */
    private byte memoized = 2;
    private ProtobufList defaultValues = ProtobufArrayList.EMPTY_LIST;
    /**
     * Initializers run top to bottom, so all three lists start as the same
     * ProtobufArrayList.EMPTY_LIST object.
     */
    private ProtobufList fallbackValues = this.defaultValues;
    private ByteString mode = ByteString.EMPTY;
    private ProtobufList selectedValues = this.fallbackValues;

    static {
        DEFAULT_INSTANCE = new StyleRecord();
        ProtoBase.registerDefaultInstance(StyleRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int method, ProtoBase arg) {
        switch (method) {
            case 1:
                return this.memoized;
            case 3:
                Object[] infos = {"", "", "", Option3.class, "", "", Option2.class, "", "", Option.class, "", "", ""};
                return new Factory(DEFAULT_INSTANCE, "", infos);
            case 4:
                return new StyleRecord();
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
