package com.ixdenex.android.view.ui.create;

import android.content.Context;

import com.ixdenex.android.file.AppFileManager;
import com.ixdenex.android.file.MediaFile;
import com.ixdenex.android.view.ui.ControllerException;

/**
 * The older editor's files: its export and cache folders, and the public Movies folder that
 * exports are copied into. A failed copy is reported to the screen.
 */
public class EditorFileManager extends AppFileManager {

    private final CreateVideoView view;

    public EditorFileManager(Context context, CreateVideoView view) {
        super(context);
        this.view = view;
    }

    @Override
    protected void onCopyFailed(MediaFile file) {
        view.onControllerError(new ControllerException("Could not copy " + file.getPath(), 0));
    }
}
