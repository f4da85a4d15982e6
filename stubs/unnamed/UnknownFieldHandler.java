// Stand-in for the protobuf-lite runtime's unknown-field handler, named only as a type.
package unnamed;

public final class UnknownFieldHandler {
}
