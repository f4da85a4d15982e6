// Stand-in for a generated message type, named only as a field type or class literal.
package unnamed;

public final class Option3 {
}
