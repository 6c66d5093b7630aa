/*
 * Static IntState readers: getIntValue goes through getBoxedIntValue, which boxes the state's int
 * before it is unboxed again, and getValue returns the state's generic value.
 */
package unnamed;

import androidx.compose.runtime.IntState;

public abstract class IntStateUtil
{
    public static Integer getBoxedIntValue(final IntState intState) {
        return intState.getIntValue();
    }

    public static Object getValue(final IntState intState) {
        return intState.getValue();
    }

    public static int getIntValue(final IntState intState) {
        return getBoxedIntValue(intState);
    }
}
