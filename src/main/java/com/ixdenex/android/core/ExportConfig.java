package com.ixdenex.android.core;

/** Where the editor writes its exported videos. */
public class ExportConfig {
    public final String directory;

    public ExportConfig(String directory) {
        this.directory = directory;
    }
}
