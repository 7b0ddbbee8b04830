// Stand-in for the ByteDance VESDK camera/recorder (com.ss.android.vesdk), not served by any registry: called members only; a device is not rebuilt (no camera frames), the settings are kept.
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its settings and the recorded fragments. With no camera frames a take records nothing: start and stop
 * report done, and the fragment list stays as it was.
 */
public class VERecorder {
    public interface IBitmapShotScreenCallback {
        void onShotScreen(Bitmap bitmap, int ret);
    }

    private final String workspace;
    private VEListener.VERecorderStateExtListener stateListener;
    private VECommonCallback infoListener;
    private VECameraCapture capture;
    private final List<String> fragments = new ArrayList<>();
    private long maxDurationMs;
    private boolean recordingMp4;
    private int composerMode;
    private boolean recording;

    public VERecorder(String workspace, Context context, SurfaceView surfaceView) { this.workspace = workspace; }

    public String getWorkspace() { return workspace; }
    public void setRecorderStateListener(VEListener.VERecorderStateExtListener listener) { stateListener = listener; }
    public void setOnInfoListener(VECommonCallback listener) { infoListener = listener; }

    public int init(VECameraCapture capture, VEVideoEncodeSettings videoSettings, VEAudioEncodeSettings audioSettings, VEPreviewSettings previewSettings) {
        this.capture = capture;
        if (stateListener != null) stateListener.onNativeInit(0, null);
        return 0;
    }

    public void enableRecordingMp4(boolean enable) { recordingMp4 = enable; }
    public int startCameraPreview(VECameraCapture capture) { this.capture = capture; if (capture != null) capture.startPreview(); return 0; }
    public int stopCameraPreview() { if (capture != null) capture.stopPreview(); return 0; }
    public int setComposerMode(int mode, int orderType) { composerMode = mode; return 0; }
    public void setRecordMaxDuration(long durationMs) { maxDurationMs = durationMs; }
    public long getRecordMaxDuration() { return maxDurationMs; }

    public void startRecordAsync(float speed, VEListener.VECallListener callback) { recording = true; if (callback != null) callback.onDone(0); }
    public void stopRecordAsync(VEListener.VECallListener callback) { recording = false; if (callback != null) callback.onDone(0); }
    public boolean isRecording() { return recording; }
    /** Releases the recorder: preview stopped, no take running. */
    public void onDestroy() { recording = false; stopCameraPreview(); }

    public List<String> getRecordedVideoPaths() { return new ArrayList<>(fragments); }
    public int deleteLastFrag() { if (fragments.isEmpty()) return -1; fragments.remove(fragments.size() - 1); return 0; }

    /** No camera frame to capture: the callback gets no bitmap and an error code. */
    public int shotScreen(int width, int height, boolean p0, boolean p1, IBitmapShotScreenCallback callback, boolean p2) {
        if (callback != null) callback.onShotScreen(null, -1);
        return -1;
    }
}
