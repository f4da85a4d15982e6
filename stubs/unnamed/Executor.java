// Stand-in for an event source that hands each event to its listener on its executor.
package unnamed;

public final class Executor {
    private final java.util.concurrent.Executor executor;
    public final Callback listener;

    public Executor(java.util.concurrent.Executor executor, Callback listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public java.util.concurrent.Executor getExecutor() {
        return executor;
    }
}
