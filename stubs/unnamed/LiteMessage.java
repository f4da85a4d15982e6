// Stand-in for the protobuf-lite runtime's message interface.
package unnamed;

public interface LiteMessage {
}
