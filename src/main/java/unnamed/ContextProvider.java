package unnamed;

/**
 * Classes implementing this interface provide an {@link ExecutionContext}.
 */
public abstract interface ContextProvider {
  /**
   * Returns the execution context supplied by the implementing class.
   */
  public abstract ExecutionContext getContext();
}
