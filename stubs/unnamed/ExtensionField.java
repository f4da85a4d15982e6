// Stand-in for the protobuf-lite runtime's extension field descriptor.
package unnamed;

public final class ExtensionField {
    public final int number;

    public ExtensionField(int number) {
        this.number = number;
    }
}
