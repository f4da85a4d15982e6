// Stand-in for the protobuf-lite runtime's base class of messages that take extensions.
package unnamed;

public abstract class ProtoMessage extends ProtoBase {
    public ExtensionSet extensions = new ExtensionSet();
}
