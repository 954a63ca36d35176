package app.base;

/**
 * Abstract subclass of {@link ActivityBase} that adds no members of its own.
 */
public abstract class AbstractBase extends ActivityBase {
}
