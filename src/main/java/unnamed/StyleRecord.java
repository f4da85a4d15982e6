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
    private byte memoized = 2;
    private ProtobufList defaultValues = ProtobufArrayList.EMPTY_LIST;
    private ProtobufList fallbackValues = this.defaultValues;
    private ByteString mode = ByteString.EMPTY;
    private ProtobufList selectedValues = this.fallbackValues;

    static {
        StyleRecord styleRecord = new StyleRecord();
        DEFAULT_INSTANCE = styleRecord;
        ProtoBase.registerDefaultInstance(StyleRecord.class, styleRecord);
    }

    @Override
    public final Object dispatchMethod(int i, ProtoBase obj) {
        switch (i - 1) {
            case 0:
                return this.memoized;
            case 2:
                Object[] infos = {"", "", "", Option3.class, "", "", Option2.class, "", "", Option.class, "", "", ""};
                StyleRecord styleRecord = DEFAULT_INSTANCE;
                return new Factory(styleRecord, "", infos);
            case 3:
                return new StyleRecord();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoized = (byte) (obj == null ? 0 : 1);
                return null;
        }
    }
}
