package unnamed;

/**
 * Classes implementing this interface provide an {@link ExecutionContext}.
 */
public interface ContextProvider {
  /**
   * Returns the execution context supplied by the implementing class.
   */
  ExecutionContext getContext();
}
