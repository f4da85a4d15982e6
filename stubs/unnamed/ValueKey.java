// Stand-in for a library's value-key type (only named as a type).
package unnamed;

public interface ValueKey {
}
