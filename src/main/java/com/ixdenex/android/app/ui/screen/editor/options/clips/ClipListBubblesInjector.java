/*
 * Declares the call that fills a ClipListBubbles view with its injected dependencies.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips;

public interface ClipListBubblesInjector {
    void inject(ClipListBubbles clipListBubbles);
}
