/*
 * Reflective callable that is also a Function and reports its inline, external, operator, infix
 * and suspend modifiers.
 */
package unnamed;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface FunctionDescriptor extends KCallable, Function {
	boolean isInline();

	boolean isExternal();

	boolean isOperator();

	boolean isInfix();

	@Override
	boolean isSuspend();
}
