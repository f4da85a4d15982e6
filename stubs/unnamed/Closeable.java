// Stand-in for the Kotlin-side closeable resource.
package unnamed;

public interface Closeable {
    void close();
}
