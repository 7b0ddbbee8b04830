package com.ixdenex.android.file;

import android.content.Context;
import android.os.Environment;

import com.ixdenex.android.source.MediaSource2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's files for the older screens: export and cache folders (the cache folder holds the
 * downloaded media and the clips' thumbnails), and the public Movies folder that exports are
 * copied into.
 */
public class AppFileManager implements FileManager {

    protected final Context context;
    private String exportDirectory;
    private String cacheDirectory;

    public AppFileManager(Context context) {
        this.context = context;
        this.cacheDirectory = context.getCacheDir().getPath();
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
            onCopyFailed(file);
        }
        return copy;
    }

    /** Moves file into directory (a copy, then the original removed, where it can't be renamed). */
    public MediaFile moveToDirectory(File directory, MediaFile file) {
        directory.mkdirs();
        MediaFile moved = getFile(directory, file.getName());
        if (!file.renameTo(moved)) {
            moved = copyToDirectory(directory, file);
            if (moved.length() == file.length()) {
                file.delete();
            }
        }
        return moved;
    }

    /** A copy could not be made (the copy returned is then incomplete). */
    protected void onCopyFailed(MediaFile file) {
    }

    @Override
    public File getGalleryDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    }

    @Override
    public MediaSource2 getMediaSource() {
        File folder = new File(cacheDirectory, "media");
        folder.mkdirs();
        return new MediaSource2(folder.getPath());
    }

    @Override
    public CachedFile getCachedFile(MediaSource2 source, String name) {
        return new CachedFile(new File(source.getFolderPath(), name));
    }

    @Override
    public File getRootDir() {
        return new File(cacheDirectory);
    }

    @Override
    public ThumbnailSet getThumbnailSet(File root, String clipId) {
        return new ThumbnailSet(new File(root, clipId));
    }

    @Override
    public ThumbnailFile getThumbnailFile(ThumbnailSet set, String name) {
        return new ThumbnailFile(new File(set.getDirectory(), name));
    }
}
