// Stand-in for the Kotlin runtime's property type.
package unnamed;

public interface KProperty extends KCallable {
}
