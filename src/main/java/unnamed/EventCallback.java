/*
 * Listener with a start notification and events that each carry an integer code and a value.
 */
package unnamed;

public interface EventCallback {
    void onEvent(int code, Object value);

    void onStart();
}
