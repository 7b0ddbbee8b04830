/*
 * One file to fetch from source into destination; when all three extension fields are set, the
 * file is renamed by Content-Type.
 */
package com.ixdenex.android.api.retrofit.features.project.download;

import java.io.Serializable;
import java.util.Map;

public class DownloadRequest implements Serializable {
    public String source;
    public String destination;
    public int id;
    public Map<String, String> mimeToExtMap;
    public String maskExtension;
    public String defaultExt;
}
