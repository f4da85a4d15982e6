/*
 * Abstract subclass of ProtoHolder that adds no members of its own.
 */
package unnamed;

public abstract class AbstractHolder extends ProtoHolder {}
