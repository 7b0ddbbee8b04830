package com.ixdenex.android.view.ui.create.div;

import android.view.View;

/**
 * After the sticker list opened: the option list scrolls to the sticker row so the list is in
 * view.
 */
final class StickerListPostRunnable implements Runnable {

    private final StickerEditorOption option;

    StickerListPostRunnable(StickerEditorOption option) {
        this.option = option;
    }

    @Override
    public void run() {
        View row = option.optionList.findContainingItemView(option.stickerList);
        if (row != null) {
            option.optionList.smoothScrollToPosition(option.optionList.getChildAdapterPosition(row));
        }
    }
}
