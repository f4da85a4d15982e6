// Stand-in for the Play services SDK's wrapped-object handle.
package unnamed;

public final class WrappedObject {
}
