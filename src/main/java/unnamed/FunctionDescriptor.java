package unnamed;

/**
 * Flags on a function's declared modifiers.
 */
public interface FunctionDescriptor extends ol, qh {
	boolean isInline();

	boolean isExternal();

	boolean isOperator();

	boolean isInfix();

	@Override
	boolean isSuspend();
}
