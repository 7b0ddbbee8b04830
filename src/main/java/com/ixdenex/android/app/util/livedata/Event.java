package com.ixdenex.android.app.util.livedata;

import java.io.Serializable;

/**
 * A wrapper for data that represents an event.
 * <p>
 * This class is used for the case where an item of data should be used by
 * only one observer.
 */
public class Event<T> implements Serializable {

    /**
     * The wrapped content.
     */
    private final T content;

    /**
     * Tells if the content has been handled or not.
     */
    private boolean hasBeenHandled;

    /**
     * Instantiates a new Event.
     *
     * @param content the content
     */
    public Event(T content) {
        // If the content is null, the first call also returns null, the same as already handled.
        this.content = content;
    }

    /**
     * Returns the content and prevents its use again.
     *
     * @return the content of type T, or null if already handled
     */
    public final T getContentIfNotHandled() {
        // Only the first call returns the content; later calls return null, so other observers
        // must use peekContent.
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /**
     * Returns the content, even if it's already been handled.
     *
     * @return the content
     */
    public final T peekContent() {
        return content;
    }
}
