/*
 * Stateless ValueKey singleton: any EmptyKey equals any other, and every instance shares one fixed
 * hash computed from a constant array.
 */
package unnamed;

import java.util.Arrays;

public final class EmptyKey implements ValueKey {
    public static final EmptyKey INSTANCE = new EmptyKey();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof EmptyKey)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
