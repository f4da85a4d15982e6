package unnamed;

public final class ExceptionThrower implements Acceptor {
    public static final ExceptionThrower INSTANCE = new ExceptionThrower();

    static {
        Registry.register(Registry.entry(Marker.class, new Factory2(1)));
    }

    @Override // unnamed.Acceptor
    public final void accept(Object obj, Object obj2) {
        throw ExceptionFactory.create(obj);
    }
}
