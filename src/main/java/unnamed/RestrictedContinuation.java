package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Base for coroutines with restricted suspension; they must run in the empty context.
 */
public abstract class RestrictedContinuation extends ContinuationBase {
  public RestrictedContinuation(Continuation completion) {
    super(completion);
    // Rejects any completion whose context is not the EmptyContext instance, compared by identity.
    // A null completion, as a suspend lambda's template instance has, is accepted.
    if (completion != null && completion.getContext() != EmptyContext.INSTANCE) {
      Errors.fail("Coroutines with restricted suspension must have EmptyCoroutineContext");
      throw null;
    }
  }

  @Override
  public final ExecutionContext getContext() {
    // Fixed to the empty context, which the constructor enforced.
    return EmptyContext.INSTANCE;
  }
}
