package com.ixdenex.android.editor.domainEditor

// An object that temporarily stores a content of type T
// Upon accessing the content, it is deleted to avoid stale data from being used
class ContentSlot<T> {

    private var content: T? = null
    private var backup: T? = null

    /**
     * Returns null when nothing was put. The slot is emptied either way, so a second take returns
     * null.
     */
    fun take() = content.also {
        clear()
    }

    /**
     * Stored content wins over the fallback. The slot is emptied even when the fallback is
     * returned.
     */
    fun takeOr(fallback: T): T {
        val result = content ?: fallback
        clear()
        return result
    }

    fun peek() = content

    fun clear() {
        content = null
        backup = null
    }

    fun put(content: T?) {
        this.content = content
    }
}
