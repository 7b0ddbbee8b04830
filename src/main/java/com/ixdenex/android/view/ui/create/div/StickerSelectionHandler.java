/*
 * Forwards a sticker picked in StickerEditorOption's adapter list to that option's editor
 * callback. The callback is read from the option at each pick, not kept here.
 */
package com.ixdenex.android.view.ui.create.div;

import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.view.ui.create.StickerAdapter;

/**
 * A sticker picked in StickerEditorOption's list goes to the editor.
 */
final class StickerSelectionHandler implements StickerAdapter.StickerSelectionListener {

    private final StickerEditorOption option;

    StickerSelectionHandler(StickerEditorOption option) {
        this.option = option;
    }

    @Override
    public void onStickerSelected(IxdenexSticker sticker) {
        option.editorCallback.setSticker(sticker);
    }
}
