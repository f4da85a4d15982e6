// Stand-in for the protobuf-lite runtime's writer that schemas write messages through.
package unnamed;

public final class FieldWriter {
    public final CodedWriter output;

    public FieldWriter(CodedWriter output) {
        this.output = output;
    }
}
