// Stand-in for the Kotlin runtime's callable type.
package unnamed;

public interface KCallable {
}
