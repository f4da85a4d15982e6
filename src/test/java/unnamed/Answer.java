package unnamed;

/** Records what a channel call answered. */
final class Answer implements MethodResult {
    Object value;
    String error;
    boolean done;
    boolean notImplemented;

    @Override
    public void success(Object result) {
        value = result;
        done = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        error = message;
        done = true;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        done = true;
    }
}
