package kotlin.jvm.internal;

import kotlin.Function;

/**
 * Gives access to the wrapped function.
 */
public interface FunctionAdapter {
    /**
     * Returns the function this adapter forwards to.
     */
    Function<?> getFunctionDelegate();
}
