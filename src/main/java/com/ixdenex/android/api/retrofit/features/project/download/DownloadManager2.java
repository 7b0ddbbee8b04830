/*
 * Downloads files over HTTP into local paths and reports them to a Listener. Callers add requests
 * with isQueued, which keeps only new ones with a valid source URL. removeListener then hands the
 * listener to downloadSequentially, which starts every queued call and reports the files once all
 * have landed. Each response goes through MimeAwareCallback or PlainCallback; both stream the body
 * to disk with writeResponseToFile, and the mime-aware one may also rename the file by
 * Content-Type. The requests list, downloadedFiles, completedCount and currentCall are shared by
 * every call on one instance and are reset after a batch finishes or fails.
 */
package com.ixdenex.android.api.retrofit.features.project.download;

import android.text.TextUtils;
import android.webkit.URLUtil;

import app.network3.ApiErrorHandler;
import app.network3.ResponseHandler;

import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException;
import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.domain.error.NoConnectionException;
import com.ixdenex.android.domain.error.ProblemUnknownException;
import com.ixdenex.android.domain.error.SessionExpireException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger;

import okhttp3.ResponseBody;

public class DownloadManager2 extends ApiErrorHandler implements Downloader2 {
    private final DownloadService service;
    /**
     * The pending batch: filled by isQueued, and cleared on cancel, on batch completion or on the
     * first error.
     */
    private final List<DownloadRequest> requests;
    /**
     * Files of the current batch, gathered in completion order.
     */
    private final List<File> downloadedFiles;
    DownloadManager2(DownloadService service) {
        this.service = service;
        requests = new ArrayList<>();
        downloadedFiles = new ArrayList<>();
    }

    /**
     * Set by each enqueue, so it always refers to the call started last.
     */
    private retrofit2.Call<ResponseBody> currentCall;
    /**
     * Count of successful downloads in the current batch; it is compared with requests.size() to
     * spot the last one.
     */
    private int completedCount = 0;

    /*
    Loop through each download request and call enqueue for it; the listener gets the
    files once all download requests have finished.
     */
    private void downloadSequentially(Listener listener) {
        // A one-element array, so the anonymous listeners can share and change the flag; once it
        // is set, every later success or error from the batch is ignored.
        final boolean[] failed = {false};
        // Every request is enqueued in this loop without waiting, so downloads run together and
        // finish in network order. With no queued requests the loop does nothing and the listener
        // is never called.
        for (DownloadRequest request : requests) {
            enqueue(request, new Listener() {
                @Override
                public void onSuccess(File... downloadedFile) {
                    if (failed[0]) {
                        return;
                    }
                    completedCount += 1;
                    downloadedFiles.add(downloadedFile[0]);
                    // With three requests, the first two successes send onProgress with counts 1
                    // of 3 and 2 of 3, and the third sends all three files to onSuccess and resets
                    // the batch state.
                    if (completedCount == requests.size()) {
                        listener.onSuccess(downloadedFiles.toArray(new File[downloadedFiles.size()]));
                        completedCount = 0;
                        requests.clear();
                        downloadedFiles.clear();
                    } else {
                        listener.onProgress(downloadedFile[0], completedCount, requests.size());
                    }
                }

                // Byte-level progress from writeResponseToFile arrives here and is dropped, so the
                // outer listener sees only per-file counts.
                @Override
                public void onProgress(File currentFile, int progress, int total) {
                    // Do nothing...
                }

                @Override
                public void onError(BaseDomainException exception) {
                    if (failed[0]) {
                        return;
                    }
                    // Only the first error is passed on; the lists and counter are reset so the
                    // instance can take a new batch.
                    failed[0] = true;
                    listener.onError(exception);
                    requests.clear();
                    completedCount = 0;
                    downloadedFiles.clear();
                }
            });
        }
    }

    /*
    Main method for writing response to file.
     */
    private static File writeResponseToFile(ResponseBody body, String path, Listener listener) {
        // Creates the destination file and its parent folders if they are missing, then copies the
        // body into it. Any IOException, including one raised while closing, returns null, which
        // both callbacks turn into a ProblemUnknownException.
        File file = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            try {
                // Reads at most 4096 bytes per pass; a 10000-byte body read in full passes reports
                // progress 4096, 8192 and 10000 against the total.
                byte[] fileReader = new byte[4096];
                // OkHttp returns -1 here when the body length is unknown, and that value is passed
                // on as the total.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    listener.onProgress(file, (int) fileSizeDownloaded, (int) fileSize);

                }
                outputStream.flush();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The nested finally closes the output stream even when closing the input stream
                // throws.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        } catch (IOException e) {
            // Closing one of the streams failed
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void cancel() {
        // Only the most recently enqueued call is held, so that is the one cancelled; the pending
        // request list is then emptied.
        if (null!= currentCall) currentCall.cancel();
        requests.clear();
    }

    @Override
    public boolean isQueued(DownloadRequest request) {
        // Adds the request only when its source is a non-empty valid URL and the same object is
        // not queued yet, and returns true only when it was added. DownloadRequest has no equals
        // override, so contains matches by reference.
        if (!TextUtils.isEmpty(request.source) && URLUtil.isValidUrl(request.source)) {
            // Skip a request that has already been queued
            if (!requests.contains(request)) {
                requests.add(request);
                return true;
            }
        }
        return false;
    }

    @Override
    public void enqueue(DownloadRequest request, Listener callback) {
        currentCall = service.download(request.source);
        // Picks MimeAwareCallback only when mimeToExtMap, defaultExt and maskExtension are all
        // non-null; if any one is missing, PlainCallback is used and the file keeps the name it
        // was given.
        if (null != request.mimeToExtMap
            & (null != request.defaultExt & null != request.maskExtension)) {
            currentCall.enqueue(new ResponseCallback<>(new MimeAwareCallback(callback, request)));
        } else {
            currentCall.enqueue(new ResponseCallback<>(new PlainCallback(callback, request)));
        }
    }

    @Override
    public void removeListener(Listener listener) {
        // Starts the queued batch by giving the listener to downloadSequentially.
        downloadSequentially(listener);
    }

    /**
     * Writes the body to request.destination and, when the file name ends with maskExtension,
     * swaps that extension for one chosen by the response Content-Type.
     */
    private static class MimeAwareCallback extends ResponseHandler<ResponseBody, Void> {
        private final Map<String, String> mimeToExtMap;
        private final String maskExtension;
        private final String defaultExt;
        private final Listener callback;
        private final DownloadRequest request;

        MimeAwareCallback(Listener callback, DownloadRequest request) {
            super(callback);
            this.request = request;
            mimeToExtMap = request.mimeToExtMap;
            maskExtension = request.maskExtension;
            defaultExt = request.defaultExt;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int code, ResponseBody body, Map<String, String> headers) {
            File file = writeResponseToFile(body, request.destination, callback);
            if (file != null) {
                if (file.getName().endsWith(maskExtension)) {
                    String ext;
                    // Both header spellings are checked. The map lookup needs an exact string
                    // match, so a value with parameters such as "text/plain; charset=utf-8" falls
                    // back to defaultExt. For example, destination "a.tmp", mask ".tmp" and a map
                    // entry from "video/mp4" to ".mp4" give "a.mp4".
                    if (headers.containsKey("Content-Type") || headers.containsKey("content-type")) {
                        String mime = headers.get("Content-Type");
                        if (null == mime) {
                            mime = headers.get("content-type");
                        }
                        ext = mimeToExtMap.containsKey(mime) ? mimeToExtMap.get(mime) : defaultExt;
                    } else {
                        ext = defaultExt;
                    }
                    File withExt = new File(file.getParentFile(), file.getName().replace(maskExtension, ext));
                    // If the rename fails, the file keeps its masked name and is still reported as
                    // a success.
                    if (file.renameTo(withExt)) {
                        Logger.debug("Renamed " + file.getAbsolutePath() + " to " + withExt.getAbsolutePath());
                        file = withExt;
                    }
                }
                callback.onSuccess(file);
            } else {
                callback.onError(ProblemUnknownException.Companion.getEmpty());
            }
        }

        @Override
        public void onError2(int code, int errorCode, Void body, Throwable e) {
            // Connectivity failures map to NoConnectionException, HTTP 401 maps to
            // SessionExpireException, and anything else becomes a BaseDomainException carrying
            // errorCode.
            if (e instanceof NoConnectivityException || e instanceof ConnectException) {
                callback.onError(NoConnectionException.INSTANCE);
            } else if(code == 401) {
                callback.onError(SessionExpireException.INSTANCE);
            } else {
                callback.onError(new BaseDomainException(errorCode));
            }
        }
    }

    /**
     * Writes the body to request.destination and reports the file under that name, with no
     * renaming.
     */
    private static class PlainCallback extends ResponseHandler<ResponseBody, Void> {
        private final DownloadRequest request;
        private final Listener callback;

        PlainCallback(Listener callback, DownloadRequest request) {
            super(callback);
            this.request = request;
            this.callback = (Listener) getTag();
        }

        @Override
        public void onSuccess(int code, ResponseBody body, Map<String, String> headers) {
            File file = writeResponseToFile(body, request.destination, callback);
            if (file != null) {
                callback.onSuccess(file);
            } else {
                callback.onError(ProblemUnknownException.Companion.getEmpty());
            }
        }

        @Override
        public void onError2(int code, int errorCode, Void body, Throwable e) {
            // Same mapping as the mime-aware handler, except that there is no 401 case, so an
            // expired session arrives as a BaseDomainException.
            if (e instanceof NoConnectivityException || e instanceof ConnectException) {
                callback.onError(NoConnectionException.INSTANCE);
            } else {
                callback.onError(new BaseDomainException(errorCode));
            }
        }
    }
}
