package com.ixdenex.android.view.ui.create;

import android.content.Context;
import android.os.Environment;

import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.file.MediaFile;
import com.ixdenex.android.view.ui.ControllerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The older editor's files: its export and cache folders, and the public Movies folder that
 * exports are copied into. A failed copy is reported to the screen.
 */
public class EditorFileManager implements FileManager {

    private final Context context;
    private final CreateVideoView view;
    private String exportDirectory;
    private String cacheDirectory;

    public EditorFileManager(Context context, CreateVideoView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setExportDirectory(String path) {
        exportDirectory = path;
        new File(path).mkdirs();
    }

    @Override
    public void setCacheDirectory(String path) {
        cacheDirectory = path;
        new File(path).mkdirs();
    }

    public String getExportDirectory() {
        return exportDirectory;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    @Override
    public MediaFile getFile(File directory, String name) {
        return directory == null ? new MediaFile(name) : new MediaFile(new File(directory, name).getPath());
    }

    @Override
    public MediaFile copyToDirectory(File directory, MediaFile file) {
        directory.mkdirs();
        MediaFile copy = getFile(directory, file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            view.onControllerError(new ControllerException("Could not copy " + file.getPath(), 0));
        }
        return copy;
    }

    @Override
    public File getGalleryDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    }
}
