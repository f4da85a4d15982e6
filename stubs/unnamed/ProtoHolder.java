// Stand-in for the protobuf-lite runtime's abstract holder class.
package unnamed;

public abstract class ProtoHolder {
}
