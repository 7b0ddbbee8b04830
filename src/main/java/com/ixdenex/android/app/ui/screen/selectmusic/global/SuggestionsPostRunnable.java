package com.ixdenex.android.app.ui.screen.selectmusic.global;

/**
 * Once the new suggestions are laid out, their list shows its first one.
 */
final class SuggestionsPostRunnable implements Runnable {

    private final IxdenexMusicFragment fragment;

    SuggestionsPostRunnable(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.suggestionList != null) {
            fragment.suggestionList.scrollToPosition(0);
        }
    }
}
