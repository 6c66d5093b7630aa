package unnamed;

import java.io.Serializable;

/**
 * Variant of Wrapper that can be written with Java serialization.
 */
public final class SerializableWrapper extends Wrapper implements Serializable {
}
