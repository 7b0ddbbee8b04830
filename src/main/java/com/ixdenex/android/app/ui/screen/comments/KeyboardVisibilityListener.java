/*
 * Keyboard callback for the comments fragment that closes the suggestion list once the keyboard
 * hides. Showing the keyboard changes nothing.
 */
package com.ixdenex.android.app.ui.screen.comments;

import android.view.View;

import com.ixdenex.android.app.ui.common.widgets.KeyboardSensitiveRelativeLayout;

/** Hides the suggestions when the keyboard goes away. */
class KeyboardVisibilityListener implements KeyboardSensitiveRelativeLayout.KeyboardListener {

    private final CommentsFragment fragment;

    KeyboardVisibilityListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
        // The fragment may have no list view yet or any more, so a null field is skipped.
        if (fragment.suggestionList != null) {
            fragment.suggestionList.setVisibility(View.GONE);
        }
    }
}
