/*
 * Wraps a value that getContentIfNotHandled yields once and then returns null for, while
 * peekContent ignores that flag.
 */
package app.event2

class OneTimeEvent<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    fun peekContent(): T {
        return content
    }
}
