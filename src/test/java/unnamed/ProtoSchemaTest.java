/*
 * Tests ProtoSchema, which reads and writes a ConfigRecord in message-set form. Each item is a
 * field-1 group holding a type id (field 2) and a payload (field 3), and parsing files the payload
 * in the record's unknown fields under tag typeId<<3|2. The helpers build wire bytes by hand,
 * parse them into a fresh record, and write records back through CodedWriter and FieldWriter so
 * that output can be compared byte for byte with input. The remaining tests cover equality,
 * hashing, merging, freezing, instance creation, malformed input and the dispatch codes of the
 * generated message classes.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class ProtoSchemaTest {
    /**
     * JUnit 4 builds a new test object for every test method, so no test sees a schema another
     * test has used.
     */
    private final ProtoSchema schema = new ProtoSchema(new UnknownFieldHandler(), new ConfigRecord());

    // Writes ints as raw varints, byte[] as length-prefixed bytes.
    private static byte[] wire(Object... parts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (Object part : parts) {
            if (part instanceof byte[]) {
                out.writeByteArrayNoTag((byte[]) part);
            } else {
                // Anything that is not a byte[] must be an Integer or the cast throws. Values of
                // 128 and up take several bytes: 300 becomes 0xAC 0x02.
                out.writeUInt32NoTag((Integer) part);
            }
        }
        // CodedOutputStream buffers internally, so without this flush the returned array could be
        // empty or short.
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] item(int typeId, String message) throws Exception {
        // 11 opens a group for field 1 (1<<3|3), 16 is field 2 as a varint, 26 is field 3
        // length-delimited, and 12 closes the group (1<<3|4). So item(5, "abc") is the 9 bytes 11
        // 16 5 26 3 a b c 12.
        return wire(11, 16, typeId, 26, message.getBytes(), 12);
    }

    private ConfigRecord parse(byte[] data) throws Exception {
        ConfigRecord message = new ConfigRecord();
        schema.parseFrom(message, data, 0, data.length, new ParseState());
        return message;
    }

    private byte[] write(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedWriter output = new CodedWriter(bytes);
        schema.writeTo(message, new FieldWriter(output));
        // CodedWriter wraps a buffering CodedOutputStream, so this flush is needed for the same
        // reason as in wire().
        output.flush();
        return bytes.toByteArray();
    }

    private static ByteString field(String text) {
        return ByteString.copyFromUtf8(text);
    }

    @Test
    public void parsesItemsAndWritesThemBack() throws Exception {
        byte[] items = concat(item(5, "abc"), item(300, ""));
        ConfigRecord message = parse(items);
        UnknownFields fields = message.unknownFields;
        assertEquals(2, fields.count);
        assertEquals(42, fields.tags[0]);
        assertEquals(field("abc"), fields.objects[0]);
        // An empty payload still yields an entry. Type id 300 needs a two-byte varint, which the
        // size and round-trip checks below also cover.
        assertEquals(300 << 3 | 2, fields.tags[1]);
        // The 9-byte and 7-byte items add up to 16 bytes, and the schema must predict exactly
        // that.
        assertEquals(items.length, schema.getSerializedSize(message));
        assertArrayEquals(items, write(message));

        // Other fields: a varint and a group are skipped, a length-delimited field is kept; inside an item,
        // field 3 before field 2, an unknown field skipped, and an item without field 3 dropped.
        byte[] mixed = concat(wire(8, 150, 43, 16, 1, 44, 34, "xy".getBytes()),
                wire(11, 26, "m".getBytes(), 40, 7, 16, 9, 12), wire(11, 16, 6, 12));
        // Tag 8 with 150 and the field-5 group 43…44 leave nothing, while tag 34 (field 4,
        // length-delimited) keeps "xy". In the second item, 40 7 (field 5 varint) is skipped and
        // type id 9 still pairs with "m". wire(11, 16, 6, 12) has no payload and leaves no entry.
        fields = parse(mixed).unknownFields;
        assertEquals(2, fields.count);
        assertEquals(34, fields.tags[0]);
        assertEquals(field("xy"), fields.objects[0]);
        assertEquals(9 << 3 | 2, fields.tags[1]);
        assertEquals(field("m"), fields.objects[1]);
    }

    @Test
    public void writesNestedMessagesLengthPrefixed() throws Exception {
        // The nested record holds one unknown field, tag 10 = 1<<3|2 with "q".
        ConfigRecord nested = parse(item(1, "q"));
        ConfigRecord message = new ConfigRecord();
        message.unknownFields = UnknownFields.create();
        message.unknownFields.store(7 << 3 | 2, nested);
        // Stored as a value, the nested record is written in plain field form (tag 10, then "q"
        // length-prefixed), not as an item. Those 3 bytes then become item 7's payload behind
        // their own length prefix of 3.
        byte[] inner = concat(wire(10), wire("q".getBytes()));
        assertArrayEquals(wire(11, 16, 7, 26, inner, 12), write(message));
    }

    @Test
    public void equalityHashingAndMerge() throws Exception {
        byte[] one = item(5, "abc");
        byte[] two = item(6, "d");
        ConfigRecord first = parse(one);
        assertTrue(schema.isEqual(first, parse(one)));
        assertEquals(schema.hashCode(first), schema.hashCode(parse(one)));
        assertFalse(schema.isEqual(first, parse(two)));

        ConfigRecord other = parse(two);
        // merge appends the source's entries after the target's, so first matches and writes back
        // the bytes of one followed by two. The source keeps its single entry.
        schema.merge(first, other);
        assertTrue(schema.isEqual(first, parse(concat(one, two))));
        assertEquals(1, other.unknownFields.count);
        assertArrayEquals(concat(one, two), write(first));

        // Extensions count only when the default instance takes them.
        ConfigRecord extended = parse(two);
        // extended holds the same unknown field as other, so any difference comes only from this
        // extension numbered 9.
        extended.extensions.fieldMap.put(new ExtensionField(9), other);
        assertFalse(schema.isEqual(other, extended));
        // A schema whose default instance is a ScaleRecord must ignore extensions in isEqual and
        // hashCode.
        ProtoSchema plain = new ProtoSchema(new UnknownFieldHandler(), new ScaleRecord());
        assertTrue(plain.isEqual(other, extended));
        assertEquals(plain.hashCode(other), plain.hashCode(extended));
        // merge also copies the source's extensions, making both sets equal.
        schema.merge(other, extended);
        assertEquals(extended.extensions, other.extensions);
    }

    @Test
    public void makeImmutableFreezesAndLaterParsesCopy() throws Exception {
        ConfigRecord message = parse(item(5, "abc"));
        UnknownFields fields = message.unknownFields;
        ExtensionSet extensions = message.extensions;
        // Freezes in place: the very objects the record held before the call are the ones marked.
        schema.makeImmutable(message);
        assertFalse(fields.isMutable);
        assertTrue(extensions.immutable);

        ConfigRecord fresh = new ConfigRecord();
        ExtensionSet frozen = fresh.extensions;
        schema.makeImmutable(fresh);
        byte[] data = item(5, "abc");
        // Parsing into a frozen record must swap in a new mutable extension set and a new
        // unknown-fields object. EMPTY still counting 0 shows the shared instance was not filled.
        schema.parseFrom(fresh, data, 0, data.length, new ParseState());
        assertNotSame(frozen, fresh.extensions);
        assertFalse(fresh.extensions.immutable);
        assertNotSame(UnknownFields.EMPTY, fresh.unknownFields);
        assertEquals(0, UnknownFields.EMPTY.count);
        assertTrue(schema.isEqual(message, fresh));
    }

    @Test
    public void newInstanceAndIsInitialized() {
        Object made = schema.newInstance();
        assertTrue(made instanceof ConfigRecord);
        // Each call gives a distinct record, and an empty record counts as initialized.
        assertNotSame(made, schema.newInstance());
        assertTrue(schema.isInitialized(made));
    }

    @Test
    public void malformedInputThrows() throws Exception {
        byte[] data = item(5, "abcdef");
        // Cutting the 12-byte item(5, "abcdef") by 3 ends the input inside its 6-byte payload, so
        // the length prefix runs past the limit.
        InvalidProtocolBufferException e = assertThrows(InvalidProtocolBufferException.class,
                () -> schema.parseFrom(new ConfigRecord(), data, 0, data.length - 3, new ParseState()));
        assertEquals("Failed to parse the message.", e.getMessage());
        // Tag 15 is field 1 with wire type 7, and 22 inside an item is field 2 with wire type 6;
        // neither wire type exists. wire(8) is a varint tag with no value after it.
        for (byte[] bad : new byte[][] {wire(15, 1), wire(11, 22, 1, 12), wire(8)}) {
            assertThrows(InvalidProtocolBufferException.class, () -> parse(bad));
        }
    }

    @Test
    public void generatedMessagesDispatch() throws Exception {
        Class<?>[] types = {ConfigRecord.class, ScaleRecord.class, StyleRecord.class, TimingRecord.class,
            AudioRouteMessage.class, ProtoInfoMessage.class, ProtoSettingsMessage.class};
        for (Class<?> type : types) {
            // Initializing the class runs its static initializer, which must register the default
            // instance in DEFAULT_INSTANCES before the lookup below.
            Class.forName(type.getName(), true, type.getClassLoader());
            ProtoBase defaults = ProtoBase.DEFAULT_INSTANCES.get(type);
            // Code 6 returns the default instance itself, 3 a Factory tied to it, 4 a new
            // instance, and 5 a builder whose build() gives a new instance of the same class.
            assertSame(type.getName(), defaults, defaults.dispatch(6, null));
            Factory info = (Factory) defaults.dispatch(3, null);
            assertSame(defaults, info.defaultInstance);
            ProtoBase made = (ProtoBase) defaults.dispatch(4, null);
            assertEquals(type, made.getClass());
            assertNotSame(defaults, made);
            ProtoBase built = ((ProtoBuilder) defaults.dispatch(5, null)).build();
            assertEquals(type, built.getClass());
            assertNotSame(defaults, built);

            // Code 1 reads a record's memoized initialized byte and code 2 stores one. After a
            // null argument, a record that first reported 2 must report 0, and any other record
            // must report 1. After a non-null argument it reports 1. The default instance keeps
            // its own value, so the memo is per instance.
            byte memoized = (Byte) made.dispatch(1, null);
            assertNull(made.dispatch(2, null));
            assertEquals(memoized == 2 ? 0 : 1, (byte) (Byte) made.dispatch(1, null));
            made.dispatch(2, made);
            assertEquals(1, (byte) (Byte) made.dispatch(1, null));
            assertEquals(memoized, (byte) (Byte) defaults.dispatch(1, null));
        }
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            // writeBytes, added in Java 11, declares no IOException, unlike the inherited
            // write(byte[]).
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}
