/*
 * Static helpers that answer PointerInputScope queries and unit conversions for a scope. The
 * touch-padding and out-of-bounds interception members return fixed values and ignore their scope.
 * Each conversion forwards the scope and value to ComposeJavaNames, except dpRectToRect, which
 * uses PointerInputScope's default toRect.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.DpRect;

public abstract class PointerInputUtils {
    public static long getExtendedTouchPadding(PointerInputScope scope) {
        // Ignores scope and always reports the size from ComposeJavaNames.sizeZero().
        return ComposeJavaNames.sizeZero();
    }

    public static boolean getInterceptOutOfBoundsChildEvents(PointerInputScope scope) {
        // Always false for any scope.
        return false;
    }

    /**
     * Discards both arguments, so updateInterceptOutOfBoundsChildEvents changes nothing and the
     * getter above still returns false.
     */
    public static void setInterceptOutOfBoundsChildEvents(PointerInputScope scope, boolean z) {}

    public static long extendedTouchPadding(PointerInputScope scope) {
        // Same result as getExtendedTouchPadding for any scope.
        return getExtendedTouchPadding(scope);
    }

    public static boolean interceptsOutOfBoundsChildEvents(PointerInputScope scope) {
        return getInterceptOutOfBoundsChildEvents(scope);
    }

    public static int roundTextUnitToPx(PointerInputScope scope, long l) {
        return ComposeJavaNames.roundTextUnitToPx(scope, l);
    }

    public static int roundDpToPx(PointerInputScope scope, float f) {
        return ComposeJavaNames.roundDpToPx(scope, f);
    }

    public static void updateInterceptOutOfBoundsChildEvents(PointerInputScope scope, boolean z) {
        setInterceptOutOfBoundsChildEvents(scope, z);
    }

    /**
     * Goes through FontScalingDefaults, not ComposeJavaNames.
     */
    public static float textUnitToDp(PointerInputScope scope, long l) {
        // Forwards scope and value to ComposeJavaNames.textUnitToDp unchanged.
        return ComposeJavaNames.textUnitToDp(scope, l);
    }

    public static float floatToDp(PointerInputScope scope, float f) {
        return ComposeJavaNames.floatToDp(scope, f);
    }

    public static float intToDp(PointerInputScope scope, int i) {
        return ComposeJavaNames.intToDp(scope, i);
    }

    public static long dpSizeToSize(PointerInputScope scope, long l) {
        return ComposeJavaNames.dpSizeToSize(scope, l);
    }

    public static float textUnitToPx(PointerInputScope scope, long l) {
        return ComposeJavaNames.textUnitToPx(scope, l);
    }

    public static float dpToPx(PointerInputScope scope, float f) {
        return ComposeJavaNames.dpToPx(scope, f);
    }

    public static Rect dpRectToRect(PointerInputScope scope, DpRect rect) {
        // The only conversion here that relies on PointerInputScope.DefaultImpls instead of
        // ComposeJavaNames.
        return PointerInputScope.DefaultImpls.toRect(scope, rect);
    }

    public static long sizeToDpSize(PointerInputScope scope, long l) {
        return ComposeJavaNames.sizeToDpSize(scope, l);
    }

    /**
     * Goes through FontScalingDefaults, unlike floatToSp and intToSp, which use ComposeJavaNames.
     */
    public static long dpToSp(PointerInputScope scope, float f) {
        // Forwards scope and value to ComposeJavaNames.dpToSp unchanged.
        return ComposeJavaNames.dpToSp(scope, f);
    }

    public static long floatToSp(PointerInputScope scope, float f) {
        return ComposeJavaNames.floatToSp(scope, f);
    }

    public static long intToSp(PointerInputScope scope, int i) {
        return ComposeJavaNames.intToSp(scope, i);
    }
}
