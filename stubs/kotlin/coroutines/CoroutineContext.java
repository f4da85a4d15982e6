// Stand-in for the Kotlin runtime's coroutine context type.
package kotlin.coroutines;

public interface CoroutineContext {
}
