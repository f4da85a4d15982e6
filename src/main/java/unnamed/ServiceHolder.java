/*
 * Keeps the source's value, cast to ServiceClient, in a final field.
 */
package unnamed;

public final class ServiceHolder {
    public final ServiceClient service;

    public ServiceHolder(ServiceSource source) {
        service = (ServiceClient) source.value;
    }
}
