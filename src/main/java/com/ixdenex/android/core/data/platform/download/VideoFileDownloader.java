/*
 * Downloads a file with OkHttp on a new background thread for each call, streaming the body into
 * the destination in chunks of up to 8192 bytes. Every listener call is posted through one Handler
 * to the main thread, so the listener sees progress updates in order, followed by either success
 * or an error.
 */
package com.ixdenex.android.core.data.platform.download;

import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.app.data.network.download.DownloadRequest;
import com.ixdenex.android.app.data.network.download.Downloader;
import com.ixdenex.android.domain.error.BaseDomainException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads a request's source address into its destination file, reporting on the main thread. */
public class VideoFileDownloader implements Downloader {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void download(final DownloadRequest request, final DownloadListener listener) {
        new Thread(() -> {
            File file = new File(request.destination);
            // try-with-resources closes the response on every exit, including the early return.
            try (Response response = client.newCall(new Request.Builder().url(request.source).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx status or a missing body reports the HTTP status code, and no file
                    // is opened.
                    main.post(() -> listener.onError(new BaseDomainException(response.code())));
                    return;
                }
                // Missing parent folders are made first, so FileOutputStream can create the file
                // inside them.
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                // OkHttp gives -1 when the length is unknown, so progress then arrives with a
                // total of -1.
                final int total = (int) body.contentLength();
                byte[] buffer = new byte[8192];
                int done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The lambda needs a final copy. After reads of 8192 and then 3000 bytes,
                        // the posts carry 8192 and then 11192.
                        final int progress = done;
                        main.post(() -> listener.onProgress(file, progress, total));
                    }
                }
                main.post(() -> listener.onSuccess(file));
            } catch (Exception e) {
                // Any exception, including an I/O error part way through the stream, is reported
                // as code 256 with the exception as its cause.
                main.post(() -> listener.onError(new BaseDomainException(256, e)));
            }
        }).start();
    }
}
