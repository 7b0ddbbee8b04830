package com.ixdenex.android.app.ui.screen.comments;

/** The suggestion search of the text in the comment field, run once typing pauses. */
class CommentsDelayedTask implements Runnable {

    private final CommentsFragment fragment;

    CommentsDelayedTask(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.presenter != null && fragment.commentField != null) {
            fragment.presenter.searchSuggestions(fragment.commentField.getText().toString());
        }
    }
}
