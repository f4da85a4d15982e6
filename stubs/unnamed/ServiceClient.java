// Stand-in for a library's service client (only named as a type).
package unnamed;

public final class ServiceClient {
}
