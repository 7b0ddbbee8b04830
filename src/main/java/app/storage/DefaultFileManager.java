/*
 * Manages private directories under the app's files dir (cache/managed, cache/volatile and data),
 * deletes files and directory trees, and exports media into shared DCIM storage. saveMedia first
 * renames the file with a random integer suffix. It then moves the file into a writable target
 * directory, or saves it under DCIM/VideoStudio/<folder>: through MediaStore on Android Q and
 * later, or by a direct move on older versions. Finally it requests a media scan of the resulting
 * path. Directories are created lazily, on every getter call, and only one level at a time.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import dagger.hilt.android.qualifiers.ApplicationContext;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.inject.Inject;

import kotlin.io.FilesKt;
import kotlin.random.Random;
import logging.Logger;

public class DefaultFileManager extends AbstractFileManager {

    private String managedDirName = "managed";
    private String volatileDirName = "volatile";
    /**
     * This folder name is used both by the direct DCIM path in saveToDcim and by the MediaStore
     * RELATIVE_PATH, so changing it changes both.
     */
    private final String appFolderName = "VideoStudio";
    private final Context context;

    @Inject
    public DefaultFileManager(@ApplicationContext Context context) {
        this.context = context;
    }

    @Override
    public File getManagedCacheDir() {
        // Resolves files/cache/managed. getManagedRootDir runs first so the parent exists, because
        // createDirectory uses mkdir, which creates only the last level.
        return createDirectory(getManagedRootDir(), managedDirName);
    }

    @Override
    public File moveToDirectory(File directory, File file) {

        File src = new File(file.getPath());
        File dest = new File(directory.getPath());
        File outFile = new File(dest, src.getName());
        // The check compares the file's parent path string with dest's absolute path. For example,
        // file /data/x/a.mp4 and directory /data/x give a match, and the file is returned
        // unchanged.
        Boolean parentExists = (file.getParent() != null) && (file.getParent().equals(dest.getAbsolutePath()));
        if (!parentExists) {
            // Copies with overwrite true and an 8192-byte buffer, so a same-named file in dest is
            // replaced. Copy-then-delete also works when source and destination are on different
            // volumes, where renaming fails. The result of deleting the source is not consulted.
            FilesKt.copyTo(file, outFile, true, 8192);
            deleteFile(file);
            return outFile;
        } else {
            return file;
        }
    }

    @Override
    public File getCacheDir() {
        return context.getCacheDir();
    }

    @Override
    public File getManagedRootDir() {
        File filesDir = context.getFilesDir();
        // Despite the name "cache", this directory sits under getFilesDir rather than the platform
        // cache dir. If mkdir fails, only the log line is skipped, and a File for a missing
        // directory is still returned.
        File managedCacheRoot = new File(filesDir, "cache");

        if (!managedCacheRoot.exists()) {
            if(managedCacheRoot.mkdir()) {
                Logger.debug("Managed Cache Directory created.");
            }
        }

        return managedCacheRoot;
    }

    @Override
    public File createDirectory(File parent, String directoryName) {
        File mediaFolder;

        // With a null parent, directoryName resolves against the process working directory.
        if (parent == null) {
            mediaFolder = new File(directoryName);
        } else {
            mediaFolder = new File(parent.getPath(), directoryName);
        }
        // Only the last path level is created, so the parent must already exist. The File is
        // returned even if creation failed.
        if (!mediaFolder.exists()) {
            if(mediaFolder.mkdir()) {
                Logger.debug("Directory " + mediaFolder.getAbsolutePath() + " created.");
            }
        }
        return mediaFolder;
    }

    @Override
    public File getDataDir() {
        File persistentTemp = new File(context.getFilesDir(), "data");
        if (!persistentTemp.exists()) {
            if (persistentTemp.mkdir()) {
                Logger.debug("Persistent File Directory created.");
            }
        }
        return persistentTemp;
    }

    @Override
    public File getVolatileCacheDir() {
        return createDirectory(getManagedRootDir(), volatileDirName);
    }

    @Override
    public boolean deleteDirectory(File directory) {
        File dir = new File(directory.getPath());
        // listFiles returns null for a non-directory or on an I/O error, so such a path falls
        // straight through to the final delete.
        File[] childFiles = dir.listFiles();
        if (childFiles != null && childFiles.length > 0) {
            for (File file : childFiles) {
                if (file.isDirectory()) {
                    // Children are removed first because File.delete fails on a non-empty
                    // directory. For dir/sub/a.txt, the order is a.txt, then sub, then dir.
                    // Failures on children are not reported directly, but they leave the directory
                    // non-empty and make the returned delete false.
                    deleteDirectory(file);
                } else {
                    if(file.delete()) {
                        Logger.debug("File " + file.getAbsolutePath() + " deleted.");
                    }
                }
            }
        }
        return dir.delete();
    }

    @Override
    public boolean deleteFile(File file) {
        // A missing file returns false, the same as a failed delete.
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    @Override
    public String saveMedia(File file, SaveTarget saveTarget, MediaScannerConnection.OnScanCompletedListener scanListener) {
        File src = file;
        try {
                // src is reassigned before anything that can throw, so the fallback return reports
                // the renamed path. For example, clip.mp4 becomes clip12345.mp4 or clip-42.mp4,
                // since nextInt can be negative.
                src = renameWithRandomSuffix(file);
                String path;
                // Any SaveTarget that is not a FolderTarget is cast to DirectoryTarget; another
                // subtype would throw ClassCastException, which the catch below absorbs.
                if(saveTarget instanceof SaveTarget.FolderTarget) {
                    path = saveToStorage(src, (SaveTarget.FolderTarget)saveTarget);
                } else {
                    SaveTarget.DirectoryTarget directoryTarget = (SaveTarget.DirectoryTarget)saveTarget;
                    File dest = directoryTarget.getDirectory();
                    // An unwritable target directory falls back to that target's own FolderTarget,
                    // so the file still ends up in DCIM storage.
                    if(dest.canWrite()){
                        File oFile = moveToDirectory(dest, src);
                        path = oFile.getPath();
                    } else {
                        path = saveToStorage(src, directoryTarget.getFallback());
                    }
                }
                // Passing null mime types lets the scanner infer the type; scanListener is told
                // when the scan of this path completes.
                MediaScannerConnection.scanFile(context, new String[]{path}, null, scanListener);
                return path;

        } catch (Exception e) {
            // On any exception the caller gets the current path of the input file back, and no
            // scan is requested.
            e.printStackTrace();
        }

        return src.getAbsolutePath();
    }

    @Override
    public File resolveFile(File parent, String fileName) {
        File mediaFolder;

        if (parent == null) {
            mediaFolder = new File(fileName);
        } else {
            mediaFolder = new File(parent.getPath(), fileName);
        }
        return mediaFolder;
    }

    private File renameWithRandomSuffix(File src) {
        // Get media file metadata
        String srcName = FilesKt.getNameWithoutExtension(src);
        String extension = FilesKt.getExtension(src);

        // Generate suffix
        int random = Random.Default.nextInt();
        // FilesKt.getExtension returns an empty string when there is no dot, so a file named video
        // would become, for example, video7. with a trailing dot.
        String generatedDest = srcName + random + "." + extension;

        // Rename file to new random suffix
        File localFile = new File(src.getParentFile(), generatedDest);
        src.renameTo(localFile);
        return localFile;
    }

    private String saveToStorage(File src, SaveTarget.FolderTarget saveTarget) {

        String path;

        // From Android Q, shared storage is written through MediaStore, and the filesystem path is
        // read back from the inserted row. Earlier versions move the file directly under external
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Uri history = insertVideoMediaStore(src, saveTarget.getFolder());
            path = getPathFromUri(context, history);

        } else {

            File dcimFolder = saveToDcim(src, saveTarget.getFolder());
            path = dcimFolder.getPath();

        }
        return path;
    }

    private File saveToDcim(File src, String saveFolder) {
        // Builds external/DCIM/VideoStudio/<folder> one level per call, because createDirectory
        // only creates a single level.
        File dcimFolder = createDirectory(getExternalStorageDir(),  "DCIM");
        File appFolder = createDirectory(dcimFolder, appFolderName);
        File subFolder = createDirectory(appFolder, saveFolder);
        File oFile = moveToDirectory(subFolder, src);

        // This scan has no listener; saveMedia then scans the same path again, with the caller's
        // listener.
        MediaScannerConnection.scanFile(context, new String[]{oFile.getPath()}, null, null);

        return oFile;
    }

    /**
     * Reads the whole file into memory for a single write, and the source file stays where it is.
     * On IOException the inserted entry is removed and the error is rethrown unchecked.
     */
    private Uri insertVideoMediaStore(File video, String saveFolder) {
        Uri imageUri = null;
        try {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
            // For example, a folder of Clips gives a RELATIVE_PATH of DCIM/VideoStudio/Clips,
            // which tells MediaStore where to place the new entry.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + appFolderName + File.separator + saveFolder);
            Uri contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            imageUri = context.getContentResolver().insert(contentUri, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(imageUri)) {
                byte[] bytes = FilesKt.readBytes(video);
                out.write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            context.getContentResolver().delete(imageUri, null, null);
            throw new RuntimeException(e);
        }

        return imageUri;
    }

    /**
     * Retrieve external storage directory
     *
     * @return the external storage directory
     */
    public File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Obtain file path from Uri
     *
     * @return the path from the uri
     */
    public String getPathFromUri(Context context, Uri uri) {
        // Images.Media.DATA is the shared MediaColumns file-path column, so it also applies to the
        // video URI that insertVideoMediaStore returns.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // Only the first row is read; the cursor is closed in the finally block even when the
            // query or the column lookup throws.
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
