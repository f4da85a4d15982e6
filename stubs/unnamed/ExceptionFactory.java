// Stand-in for a library's helper that turns a failure into an unchecked exception.
package unnamed;

public final class ExceptionFactory {
    public static RuntimeException create(Object failure) {
        if (failure instanceof RuntimeException) {
            return (RuntimeException) failure;
        }
        return new RuntimeException(String.valueOf(failure));
    }
}
