package com.ixdenex.android.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The folder of one clip's thumbnail frames (its PNG images, by name). */
public class ThumbnailSet {

    private final File directory;

    public ThumbnailSet(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    /** The frames written so far (none while the folder is not there). */
    public List<ThumbnailFrame> getFrames() {
        List<ThumbnailFrame> frames = new ArrayList<>();
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".png")) {
                    frames.add(new ThumbnailFrame(file));
                }
            }
        }
        return frames;
    }
}
