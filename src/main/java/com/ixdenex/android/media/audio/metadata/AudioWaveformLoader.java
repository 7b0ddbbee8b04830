/*
 * Runs AudioWaveformBuilder on an AsyncTask background thread and hands the result to an
 * AudioWaveformLoaderListener on the UI thread through publishProgress and onProgressUpdate. The
 * task also acts as the builder's ProgressListener, forwarding each progress call to the same
 * listener on the background thread. A false return from the listener cancels decoding.
 */
package com.ixdenex.android.media.audio.metadata;

import android.os.AsyncTask;

import com.ixdenex.android.source.MediaSource;

import java.io.IOException;

public class AudioWaveformLoader extends AsyncTask<Void, AudioWaveform, Void> implements AudioWaveformBuilder.ProgressListener {

    String id;
    MediaSource mediaSource;
    AudioWaveformLoaderListener listener;

    public AudioWaveformLoader(String id,
                               MediaSource mediaSource,
                               AudioWaveformLoaderListener listener) {
        this.id = id;
        this.mediaSource = mediaSource;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AudioWaveformBuilder audioWaveformBuilder = new AudioWaveformBuilder(id, mediaSource, this);
        try {
            // build may return null on failure or cancellation, and that null is still published,
            // so onWaveformLoaded can receive null.
            publishProgress(audioWaveformBuilder.build());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(AudioWaveform... values) {
        super.onProgressUpdate(values);
        if (values != null && values.length > 0) {
            if (listener != null) {
                listener.onWaveformLoaded(values[0]);
            }
        }
    }

    @Override
    public boolean onProgress(int processedBytes, int totalBytes) {
        if (listener != null) {
            return listener.onProgress(processedBytes, totalBytes);
        }
        // With no listener, decoding is never cancelled.
        return true;
    }
}
