/*
 * Static helpers that give a NestedScrollConnection results of zero. The public preScroll,
 * postScroll, preFling and postFling each reach a default method through one or two forwarding
 * calls, and those defaults ignore every argument. The scroll hooks return a zero Offset as its
 * packed long. The fling hooks return a boxed zero Velocity as Object and never use the
 * Continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Velocity;

// Default bodies for NestedScrollConnection: nothing is consumed.
public abstract class NestedScrollDefaults {

	public static long defaultPreScroll(NestedScrollConnection connection, long available, int source) {
		// A zero offset on both axes means none of available is taken before the child scrolls.
		return ComposeJavaNames.offsetZero();
	}

	public static long defaultPostScroll(NestedScrollConnection connection, long consumed, long available, int source) {
		// Returns zero whatever was consumed or is still available after the child's scroll.
		return ComposeJavaNames.offsetZero();
	}

	public static Object defaultPreFling(NestedScrollConnection connection, long available, Continuation completion) {
		// The value is returned directly without touching completion, so this call never suspends.
		return ComposeJavaNames.box(ComposeJavaNames.velocityZero());
	}

	public static Object defaultPostFling(NestedScrollConnection connection, long consumed, long available, Continuation completion) {
		return ComposeJavaNames.box(ComposeJavaNames.velocityZero());
	}

	public static Object preFlingDelegate(NestedScrollConnection connection, long available, Continuation completion) {
		// This is the middle hop of preFling → preFlingDelegate → defaultPreFling, and the result
		// stays unchanged along the way.
		return defaultPreFling(connection, available, completion);
	}

	public static Object postFlingDelegate(NestedScrollConnection connection, long consumed, long available, Continuation completion) {
		return defaultPostFling(connection, consumed, available, completion);
	}

	public static long preScroll(NestedScrollConnection connection, long available, int source) {
		return defaultPreScroll(connection, available, source);
	}

	public static long postScroll(NestedScrollConnection connection, long consumed, long available, int source) {
		return defaultPostScroll(connection, consumed, available, source);
	}

	/**
	 * Like postFling, this goes through two extra calls before reaching its default, while the
	 * scroll entry points take just one.
	 */
	public static Object preFling(NestedScrollConnection connection, long available, Continuation completion) {
		return preFlingDelegate(connection, available, completion);
	}

	public static Object postFling(NestedScrollConnection connection, long consumed, long available, Continuation completion) {
		return postFlingDelegate(connection, consumed, available, completion);
	}
}
