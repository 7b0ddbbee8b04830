package com.ixdenex.android.view.ui.create.div;

import android.content.DialogInterface;

/**
 * The remove-music prompt of MusicEditorOption: yes takes the song off the project.
 */
final class RemoveMusicConfirmListener implements DialogInterface.OnClickListener {

    private final MusicEditorOption option;

    RemoveMusicConfirmListener(MusicEditorOption option) {
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            option.editorCallback.removeMusic();
        }
    }
}
