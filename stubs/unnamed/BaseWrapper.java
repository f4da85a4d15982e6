// Stand-in for the Play services SDK's base of parcels that wrap an object.
package unnamed;

public abstract class BaseWrapper {
    public final WrappedObject wrapped;

    protected BaseWrapper(WrappedObject wrapped) {
        this.wrapped = wrapped;
    }
}
