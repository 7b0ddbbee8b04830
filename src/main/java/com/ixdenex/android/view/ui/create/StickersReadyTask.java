package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.model.IxdenexSticker;

/**
 * The stickers the editor offers are known: they go to the sticker option.
 */
final class StickersReadyTask implements Runnable {

    private final CreateVideoActivity activity;
    private final IxdenexSticker[] stickers;

    StickersReadyTask(CreateVideoActivity activity, IxdenexSticker[] stickers) {
        this.activity = activity;
        this.stickers = stickers;
    }

    @Override
    public void run() {
        activity.addStickers(stickers);
    }
}
