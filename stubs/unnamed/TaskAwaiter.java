// Stand-in for the Play services Tasks.await: waits for the task and gives its result.
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class TaskAwaiter {
    public static Object await(Future task) throws ExecutionException, InterruptedException {
        // There is no main-thread check; Tasks.await throws IllegalStateException when called on
        // the main thread.
        return task.get();
    }
}
