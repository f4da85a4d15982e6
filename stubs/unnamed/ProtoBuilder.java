// Stand-in for the protobuf-lite runtime's builder of generated messages.
package unnamed;

public final class ProtoBuilder {
    private final ProtoBase instance;

    public ProtoBuilder(ProtoBase defaultInstance) {
        instance = (ProtoBase) defaultInstance.dispatch(4, null);
    }

    public ProtoBase build() {
        // Same instance on every call, neither made immutable nor checked, unlike protobuf-lite.
        return instance;
    }
}
