package unnamed;

/**
 * Provider that hands every {@link #get} call to its delegate.
 */
public final class LazyProvider implements Provider {
    public volatile Provider delegate;
    public ProviderSource initializer;

    @Override
    public final Object get() {
        return delegate.get();
    }
}
