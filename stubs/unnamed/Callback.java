// Stand-in for the Kotlin runtime's one-argument function type.
package unnamed;

public interface Callback {
    Object handle(Object value);
}
