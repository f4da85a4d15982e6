// Stand-in for a Kotlin-side session: a queue of results and a lazily made resource.
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Session {
    public final Queue results = new ConcurrentLinkedQueue();
    public final LazyValue resource;

    public Session(Provider makeResource) {
        resource = new LazyValue(makeResource);
    }
}
