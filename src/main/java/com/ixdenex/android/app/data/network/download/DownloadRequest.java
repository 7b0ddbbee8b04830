package com.ixdenex.android.app.data.network.download;

import java.io.Serializable;
import java.util.Map;

public class DownloadRequest implements Serializable {
    public int id;

    public String destination;

    /**
     * the download url string.
     */
    public String source;

    // can not find file name, use this ext
    public String defaultExt;

    /**
     * Serialization fails unless the Map implementation held here is serializable too.
     */
    public Map<String, String> mimeToExtMap;

    public String maskExtension;

}
