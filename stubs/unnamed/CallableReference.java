// Stand-in for the Kotlin runtime's base of callable references.
package unnamed;

public abstract class CallableReference {
    public final Object receiver;
    private final Class owner;
    public final String name;
    public final String signature;
    public KCallable reflected;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    /**
     * Returns the raw Class; Kotlin's returns a KClass or KPackage.
     */
    public Object getOwner() {
        return owner;
    }

    public abstract KCallable computeReflected();
}
