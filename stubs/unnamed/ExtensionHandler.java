// Stand-in for the protobuf-lite runtime's extension handler, named only as a type.
package unnamed;

public final class ExtensionHandler {
}
