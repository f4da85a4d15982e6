// Stand-in for the protobuf-lite runtime's array decoders; the served runtime's CodedInputStream reads the wire format.
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;

// Each method returns the position after what it read.
public final class Wire {
    public static int readVarint(byte[] data, int position, ParseState state) throws InvalidProtocolBufferException {
        CodedInputStream input = CodedInputStream.newInstance(data, position, data.length - position);
        try {
            state.tag = input.readRawVarint32();
        } catch (IOException e) {
            Errors.throwInvalidMessage(e.getMessage());
        }
        return position + input.getTotalBytesRead();
    }

    public static int decodeBytes(byte[] data, int position, ParseState state) throws InvalidProtocolBufferException {
        return decodeBytes(data, position, data.length, state);
    }

    private static int decodeBytes(byte[] data, int position, int limit, ParseState state) throws InvalidProtocolBufferException {
        CodedInputStream input = CodedInputStream.newInstance(data, position, limit - position);
        try {
            state.objectValue = input.readBytes();
        } catch (IOException e) {
            Errors.throwInvalidMessage(e.getMessage());
        }
        return position + input.getTotalBytesRead();
    }

    // The caller hands on length-delimited fields only.
    public static int decodeUnknownField(int tag, byte[] data, int position, int limit, UnknownFields fields,
            ParseState state) throws InvalidProtocolBufferException {
        // Every field is read as length-delimited bytes, where protobuf's decodeUnknownField
        // decodes each wire type, including varints and fixed widths.
        position = decodeBytes(data, position, limit, state);
        fields.store(tag, state.objectValue);
        return position;
    }

    public static int skipField(int tag, byte[] data, int position, int limit, ParseState state)
            throws InvalidProtocolBufferException {
        CodedInputStream input = CodedInputStream.newInstance(data, position, limit - position);
        try {
            input.skipField(tag);
        } catch (IOException e) {
            Errors.throwInvalidMessage(e.getMessage());
        }
        return position + input.getTotalBytesRead();
    }
}
