// Stand-in for the protobuf-lite runtime's generated extension, named only in a cast.
package unnamed;

public final class GeneratedExtensionInfo {
}
