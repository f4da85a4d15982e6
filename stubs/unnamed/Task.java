// Stand-in for the task that delivers one event to an Executor's listener.
package unnamed;

public final class Task implements Runnable {
    private final Executor executor;
    private final Event event;
    private final int kind;

    public Task(Executor executor, Event event, int kind) {
        this.executor = executor;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            case 2:
                executor.listener.handle(event);
                break;
        }
    }
}
