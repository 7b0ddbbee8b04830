/*
 * A callable that also reports how many arguments it takes.
 */
package kotlin.jvm.internal

import functions.Callable

public interface FunctionBase<out R> : Callable<R> {
    public val arity: Int
}
