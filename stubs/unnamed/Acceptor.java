// Stand-in for a library's two-argument consumer.
package unnamed;

public interface Acceptor {
    void accept(Object first, Object second);
}
