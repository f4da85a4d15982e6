/*
 * A property reference that is equal by owner, name, signature and receiver. It looks up its
 * reflected property lazily, and toString and comparisons with other KProperty objects go through
 * that result.
 */
package unnamed;

import java.util.Objects;

public abstract class ReflectivePropertyBase extends CallableReference implements KProperty {
    /**
     * When true, {@link #getReflectedProperty()} returns this object.
     */
    public final boolean reflectionUnavailable;

    public ReflectivePropertyBase(Object receiver, Class owner, String name, String signature) {
        super(receiver, owner, name, signature, true);
        // This constructor always sets the flag to false, so getReflectedProperty computes and
        // caches a value.
        reflectionUnavailable = false;
    }

    /**
     * The reflected property; computed on the first call, then kept.
     */
    public final KCallable getReflectedProperty() {
        if (reflectionUnavailable) {
            return this;
        }
        // The result is kept in the inherited field, so computeReflected runs only while that
        // field is null.
        KCallable reflected = this.reflected;
        if (reflected == null) {
            reflected = computeReflected();
            this.reflected = reflected;
        }
        return reflected;
    }

    @Override
    public final int hashCode() {
        // The receiver is left out, so references that equals() treats as equal still hash alike.
        return (getOwner().hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof ReflectivePropertyBase) {
            CallableReference that = (ReflectivePropertyBase) other;

            return getOwner().equals(that.getOwner()) && name.equals(that.name) && signature.equals(that.signature)
                    && Objects.equals(receiver, that.receiver);
        } else if (other instanceof KProperty) {
            // Another kind of KProperty is compared against the reflected property, not against
            // this reference.
            return other.equals(getReflectedProperty());
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        final KCallable reflected = getReflectedProperty();
        if (reflected != this) {
            return reflected.toString();
        }

        // This text is reached only when getReflectedProperty returned this object itself.
        return "property " + this.name + " (Kotlin reflection is not available)";
    }
}
