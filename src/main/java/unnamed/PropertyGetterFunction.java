package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

/**
 * Declares no members of its own and only joins KProperty.Getter with Function0.
 */
public interface PropertyGetterFunction extends KProperty.Getter, Function0 {
}
