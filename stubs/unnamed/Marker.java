// Stand-in for a library's marker type (only named as a class literal).
package unnamed;

public final class Marker {
}
