package unnamed;

/**
 * Supertype of DefaultImpl; no member of it is used.
 */
public abstract class BaseEntry {
}
