// Stand-in for the Kotlin runtime's continuation interface.
package kotlin.coroutines;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
