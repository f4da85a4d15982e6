// Stand-in for the protobuf-lite runtime's message info of a generated message.
package unnamed;

public final class Factory {
    public final ProtoBase defaultInstance;
    public final String info;
    public final Object[] objects;

    public Factory(ProtoBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
