// Stand-in for the Kotlin runtime's key-value pair used to build maps.
package unnamed;

public final class FieldPair {
    public final Object first;
    public final Object second;

    public FieldPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
