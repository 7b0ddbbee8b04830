/*
 * Each call to download submits one task to the shared network executor. The task fetches the URL
 * with one shared OkHttp client, streams the body into a sibling file named path plus ".part",
 * then renames that over the path. Both outcomes are posted to the main looper, so callbacks
 * always run there in the order they were posted.
 */
package com.ixdenex.android.network.download;

import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.file.CachedFile;
import com.ixdenex.android.util.thread.ThreadPools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a remote file to a local path on the network threads and answers on the main
 * thread. The file is written under a temporary name and renamed once complete, so a file at
 * the path is always whole.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final String path, final DownloadCallback callback) {
        ThreadPools.getInstance().getNetworkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final File target = new File(path);
                final CachedFile cachedFile = new CachedFile(target);
                // Stays 0 when no response arrived, such as a connection failure or a URL OkHttp
                // rejects with IllegalArgumentException, so a failure's status tells an unreached
                // server from a refusal.
                int status = 0;
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    status = response.code();
                    // A non-2xx answer, for example 404, is turned into an IOException so it takes
                    // the same failure path as a network error, but with status already set to
                    // 404.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + status);
                    }
                    // The result of mkdirs is ignored; if the directory still is not there,
                    // opening the ".part" stream throws and the download is reported as failed.
                    if (target.getParentFile() != null) target.getParentFile().mkdirs();
                    File partial = new File(path + ".part");
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // renameTo returns false instead of throwing, so the failure is raised here to
                    // reach the same catch.
                    if (!partial.renameTo(target)) {
                        throw new IOException("rename failed: " + path);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(cachedFile);
                        }
                    });
                } catch (IOException | IllegalArgumentException e) {
                    // Copied into a final local because the posted runnable can only capture
                    // effectively final variables, and status is reassigned above.
                    final int statusCode = status;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure carries the same CachedFile a success would, pointing at
                            // the target path.
                            callback.onFailure(new DownloadException(statusCode, 0, cachedFile));
                        }
                    });
                }
            }
        });
    }
}
