/*
 * Static helpers that hand one value to Composer.changed and return its result. There is one
 * helper per primitive type plus one for Object, so a caller chooses the overload by method name.
 * The noOpHook methods take no arguments and have empty bodies.
 */
package unnamed;

import androidx.compose.runtime.Composer;

public abstract class ComposerChanges {
    public static void noOpHookJ() {
    }

    public static void noOpHookK() {
    }

    public static void noOpHookL() {
    }

    public static void noOpHookM() {
    }

    public static void noOpHookN() {
    }

    public static void noOpHookO() {
    }

    public static void noOpHookP() {
    }

    public static void noOpHookQ() {
    }

    public static void noOpHookR() {
    }

    /**
     * Each typed helper passes its argument with its declared primitive type, so Java picks the
     * Composer.changed overload of that same type. A byte therefore reaches changed(byte) without
     * boxing, not changed(Object).
     */
    public static boolean changedByte(Composer composer, byte b) {
        return composer.changed(b);
    }

    public static boolean changedChar(Composer composer, char c) {
        return composer.changed(c);
    }

    public static boolean changedDouble(Composer composer, double d) {
        return composer.changed(d);
    }

    public static boolean changedFloat(Composer composer, float f) {
        return composer.changed(f);
    }

    public static boolean changedInt(Composer composer, int i) {
        return composer.changed(i);
    }

    public static boolean changedLong(Composer composer, long j) {
        return composer.changed(j);
    }

    public static boolean changedShort(Composer composer, short s) {
        return composer.changed(s);
    }

    public static boolean changedBoolean(Composer composer, boolean z) {
        return composer.changed(z);
    }

    /**
     * Only this helper takes a reference, so any boxed or object value goes through
     * Composer.changed(Object).
     */
    public static boolean changedObject(Composer composer, Object obj) {
        return composer.changed(obj);
    }
}
