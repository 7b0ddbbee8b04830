/*
 * Serializable wrapper that pairs an IxdenexSticker, fixed by the constructor, with a downloaded
 * flag that starts false and can be set but not read from outside.
 */
package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.model.IxdenexSticker;

import java.io.Serializable;

public class IxdenexStickerItem implements Serializable {
    private static final long serialVersionUID = -3145642174791245394L;

    private IxdenexSticker sticker;
    private boolean downloaded = false;

    public IxdenexStickerItem(IxdenexSticker sticker) {
        this.sticker = sticker;
    }

    public IxdenexSticker getSticker() {
        return sticker;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
