/*
 * A message with many scalar, nested and list fields, all left at their defaults. dispatchMethod
 * returns instances, a builder, the default instance or the memoized flag, and builds a Factory
 * from an object array.
 */
package unnamed;

public final class ProtoSettingsMessage extends ProtoMessage {
    private static final ProtoSettingsMessage DEFAULT_INSTANCE = new ProtoSettingsMessage();
    // Field names are read reflectively through the message info.
    private int zbA;
    private float zbB;
    private boolean zbC;
    private int zbD;
    private int zbe;
    private SettingsValue zbg;
    private SettingsValue zbh;
    private SettingsValue zbi;
    private float zbk;
    private float zbn;
    private boolean zbp;
    private int zbr;
    private int zbs;
    private boolean zbt;
    private SettingsOptions zbu;
    private boolean zbv;
    private int zbw;
    private int zbx;
    private int zby;
    private SettingsExtras zbz;
    /**
     * This starts at 2, is set to 1 or 0 in the default branch depending on whether the argument
     * is null, and is returned by case 1.
     */
    private byte memoizedIsInitialized = 2;
    private ProtobufList zbf = ProtobufArrayList.EMPTY_LIST;
    private String zbj = "";
    /**
     * Each list field is initialised from the one declared before it, so all four start as the
     * same ProtobufArrayList.EMPTY_LIST.
     */
    private ProtobufList zbl = zbf;
    private ProtobufList zbm = zbl;
    private String zbo = "";
    private ProtobufList zbq = zbm;

    static {
        ProtoBase.registerDefaultInstance(ProtoSettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int method, ProtoBase arg) {
        return switch (method) {
            case 1 -> memoizedIsInitialized;
            case 3 -> {
                // The array mixes strings with the SettingsEntry, SettingsItem, SettingsRecord and
                // SettingsElement classes and EnumVerifiers.VERIFIER, and goes to Factory in this
                // order.
                Object[] objects = {"", "", SettingsEntry.class, "", "", "", "", "", SettingsItem.class, "", "", "",
                        SettingsRecord.class, "", "", SettingsElement.class, "", "", "", "", "", "", "", "", "",
                        "", "", EnumVerifiers.VERIFIER, "", "", ""};
                yield new Factory(DEFAULT_INSTANCE, "", objects);
            }
            case 4 -> new ProtoSettingsMessage();
            case 5 -> new ProtoBuilder(DEFAULT_INSTANCE);
            case 6 -> DEFAULT_INSTANCE;
            default -> {
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                yield null;
            }
        };
    }
}
