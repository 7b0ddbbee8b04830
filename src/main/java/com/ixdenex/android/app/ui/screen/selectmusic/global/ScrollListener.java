/*
 * Hides the soft keyboard once the user starts dragging the music list, using the search field's
 * window token.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A drag of the music list puts the keyboard away.
 */
final class ScrollListener extends RecyclerView.OnScrollListener {

    private final IxdenexMusicFragment fragment;

    ScrollListener(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only the start of a drag counts, not settling or idle, and nothing happens before the
        // fragment has a search view, whose window token is needed.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.searchView != null) {
            InputMethodManager keyboard = (InputMethodManager) recyclerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // If the system returns no input method service, the keyboard is left as it is.
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(fragment.searchView.getWindowToken(), 0);
            }
        }
    }
}
