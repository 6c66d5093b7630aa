/*
 * Final subclass of BaseEntry that adds no fields or methods.
 */
package unnamed;

public final class DefaultImpl extends BaseEntry {
}
