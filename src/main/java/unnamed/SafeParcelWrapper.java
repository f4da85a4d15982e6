/*
 * Passes the wrapped object straight to the BaseWrapper constructor and adds nothing.
 */
package unnamed;

public final class SafeParcelWrapper extends BaseWrapper {
    public SafeParcelWrapper(WrappedObject parcelable) {
        super(parcelable);
    }
}
