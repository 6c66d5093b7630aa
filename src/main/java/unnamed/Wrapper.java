package unnamed;

/**
 * Base of SerializableWrapper. No library on the class path has this base and nothing calls a
 * member of it, so it declares none.
 */
public abstract class Wrapper {
}
