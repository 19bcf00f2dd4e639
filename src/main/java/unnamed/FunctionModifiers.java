/*
 * Adds boolean queries for declaration modifiers to a callable function type.
 */
package unnamed;

public interface FunctionModifiers extends CallableType, FunctionType {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
