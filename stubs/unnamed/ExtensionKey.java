// Stand-in for the protobuf-lite runtime's key of a registered extension (message and field number).
package unnamed;

public final class ExtensionKey {
    public final LiteMessage message;
    public final int number;

    public ExtensionKey(LiteMessage message, int number) {
        this.message = message;
        this.number = number;
    }
}
