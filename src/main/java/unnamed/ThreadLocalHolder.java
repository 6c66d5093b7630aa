/*
 * Exposes MAX_SLOTS as 0; its static initializer creates four ThreadLocal objects in a local
 * array.
 */
package unnamed;

public abstract class ThreadLocalHolder {
    public static final int MAX_SLOTS;

    static {
        MAX_SLOTS = 0;
        int i = 0;
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        while (i < 4) {
            threadLocalArr[i] = new ThreadLocal<>();
            i++;
        }
    }
}
