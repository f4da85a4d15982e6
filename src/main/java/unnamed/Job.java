/*
 * Unit of work run by TaskRunnable, which reports its value or exception.
 */
package unnamed;

/** Work that a channel call hands to a worker thread: gives the answer or throws. */
public interface Job {
    Object run() throws Exception;
}
