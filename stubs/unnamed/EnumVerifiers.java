// Stand-in for the protobuf-lite runtime's enum verifier of generated messages.
package unnamed;

public final class EnumVerifiers {
    public static final EnumVerifiers VERIFIER = new EnumVerifiers();
}
