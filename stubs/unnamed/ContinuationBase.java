// Stand-in for the Kotlin runtime's base of compiled continuations.
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationBase implements Continuation {
    public final Continuation completion;

    public ContinuationBase(Continuation completion) {
        this.completion = completion;
    }
}
