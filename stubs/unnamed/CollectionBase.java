// Stand-in for the Kotlin runtime's abstract collection base (only named as a type).
package unnamed;

public final class CollectionBase {
}
