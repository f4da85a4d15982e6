// Stand-in for the Kotlin runtime's coroutine context as the app's files name it.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ExecutionContext extends CoroutineContext {
}
