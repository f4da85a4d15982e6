// Stand-in for the Kotlin runtime's Unit object.
package kotlin;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
