package unnamed;

import java.io.Serializable;

/**
 * Variant of u20 that can be written with Java serialization.
 */
public final class SerializableWrapper extends u20 implements Serializable {
}
