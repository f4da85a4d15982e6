// Stand-in for the protobuf-lite runtime's output writer; the served runtime's CodedOutputStream writes the wire format.
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Wraps CodedOutputStream but turns each checked IOException it throws into an
 * UncheckedIOException, which CodedOutputStream itself never does.
 */
public final class CodedWriter {
    private final CodedOutputStream output;

    public CodedWriter(OutputStream stream) {
        output = CodedOutputStream.newInstance(stream);
    }

    public static int uint32Size(int value) {
        return CodedOutputStream.computeUInt32SizeNoTag(value);
    }

    public void writeUInt32(int value) {
        try {
            output.writeUInt32NoTag(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeUInt32Field(int number, int value) {
        try {
            output.writeUInt32(number, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The length, then the bytes.
    public void writeBytes(ByteString value) {
        try {
            output.writeBytesNoTag(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void flush() {
        try {
            output.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
