// Stand-in for the dependency-injection provider interface.
package unnamed;

public interface Provider {
    Object get();
}
