package com.ixdenex.android.app.ui.screen.comments;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter.Search;

/**
 * The comment field's watcher: shows the characters typed against the limit and, while a hashtag
 * or mention is being typed, runs the screen's suggestion search once typing pauses.
 */
class CommentTextWatcher implements TextWatcher {

    private static final long SEARCH_DELAY_MS = 300;

    private final CommentsFragment fragment;

    CommentTextWatcher(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.wordCount != null) {
            fragment.wordCount.setText(s.length() + "/" + fragment.maxCommentLength);
        }
        fragment.mainHandler.removeCallbacks(fragment.delayedRunnable);
        if (fragment.presenter != null && fragment.presenter.searchType != Search.NONE) {
            fragment.mainHandler.postDelayed(fragment.delayedRunnable, SEARCH_DELAY_MS);
        }
    }
}
