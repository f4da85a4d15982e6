/*
 * Singleton Acceptor whose accept always ends by throwing, using ExceptionFactory.create(value);
 * class loading also registers a Marker entry.
 */
package unnamed;

public final class ExceptionThrower implements Acceptor {
    public static final ExceptionThrower INSTANCE = new ExceptionThrower();

    static {
        Registry.register(Registry.entry(Marker.class, new Factory2(1)));
    }

    @Override
    public final void accept(Object value, Object unused) {
        throw ExceptionFactory.create(value);
    }
}
