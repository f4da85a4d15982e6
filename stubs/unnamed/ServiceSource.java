// Stand-in for a library's holder of a service client.
package unnamed;

public final class ServiceSource {
    public final Object value;

    public ServiceSource(Object value) {
        this.value = value;
    }
}
