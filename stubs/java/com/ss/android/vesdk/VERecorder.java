// Stand-in for the ByteDance VESDK camera/recorder (com.ss.android.vesdk), not served by any registry: called members only; a device is not rebuilt (no camera frames), the settings are kept.
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.SurfaceView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its settings and the recorded fragments. With no camera frames, a take is written as a small MP4 in the
 * workspace that holds only its header: the take's length (stop time less start time, at most the record max
 * duration) and the encode size. Start and stop report done; a stopped take joins the fragment list.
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
    private long takeStart;
    private int takes;
    private VESize videoRes = new VESize(720, 1280);

    public VERecorder(String workspace, Context context, SurfaceView surfaceView) { this.workspace = workspace; }

    public String getWorkspace() { return workspace; }
    public void setRecorderStateListener(VEListener.VERecorderStateExtListener listener) { stateListener = listener; }
    public void setOnInfoListener(VECommonCallback listener) { infoListener = listener; }

    public int init(VECameraCapture capture, VEVideoEncodeSettings videoSettings, VEAudioEncodeSettings audioSettings, VEPreviewSettings previewSettings) {
        this.capture = capture;
        if (videoSettings != null && videoSettings.getVideoRes().width > 0) videoRes = videoSettings.getVideoRes();
        if (stateListener != null) stateListener.onNativeInit(0, null);
        return 0;
    }

    public void enableRecordingMp4(boolean enable) { recordingMp4 = enable; }
    public int startCameraPreview(VECameraCapture capture) { this.capture = capture; if (capture != null) capture.startPreview(); return 0; }
    public int stopCameraPreview() { if (capture != null) capture.stopPreview(); return 0; }
    public int setComposerMode(int mode, int orderType) { composerMode = mode; return 0; }
    public void setRecordMaxDuration(long durationMs) { maxDurationMs = durationMs; }
    public long getRecordMaxDuration() { return maxDurationMs; }

    public void startRecordAsync(float speed, VEListener.VECallListener callback) {
        recording = true;
        takeStart = SystemClock.elapsedRealtime();
        if (callback != null) callback.onDone(0);
    }

    public void stopRecordAsync(VEListener.VECallListener callback) {
        int ret = 0;
        if (recording) {
            long length = SystemClock.elapsedRealtime() - takeStart;
            if (maxDurationMs > 0 && length > maxDurationMs) length = maxDurationMs;
            File fragment = new File(workspace, "fragment_" + (++takes) + ".mp4");
            try {
                writeMp4Header(fragment, length);
                fragments.add(fragment.getPath());
            } catch (IOException e) {
                ret = -1;
            }
        }
        recording = false;
        if (callback != null) callback.onDone(ret);
    }

    /** ftyp + moov (mvhd: timescale 1000, the length; tkhd: the encode width and height), no media data. */
    private void writeMp4Header(File file, long lengthMs) throws IOException {
        ByteBuffer mp4 = ByteBuffer.allocate(20 + 216);
        mp4.putInt(20).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0x200).put("isom".getBytes());
        mp4.putInt(216).put("moov".getBytes());
        mp4.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) lengthMs)
            .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        putMatrix(mp4);
        mp4.put(new byte[24]).putInt(2);
        mp4.putInt(100).put("trak".getBytes());
        mp4.putInt(92).put("tkhd".getBytes()).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt((int) lengthMs)
            .put(new byte[8]).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        putMatrix(mp4);
        mp4.putInt(videoRes.width << 16).putInt(videoRes.height << 16);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(mp4.array()); }
    }

    private static void putMatrix(ByteBuffer buffer) {
        buffer.putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
    }
    public boolean isRecording() { return recording; }
    /** Releases the recorder: preview stopped, no take running. */
    public void onDestroy() { recording = false; stopCameraPreview(); }

    public List<String> getRecordedVideoPaths() { return new ArrayList<>(fragments); }
    /** Drops the last fragment and its file. */
    public int deleteLastFrag() { if (fragments.isEmpty()) return -1; new File(fragments.remove(fragments.size() - 1)).delete(); return 0; }

    /** No camera frame to capture: the callback gets no bitmap and an error code. */
    public int shotScreen(int width, int height, boolean p0, boolean p1, IBitmapShotScreenCallback callback, boolean p2) {
        if (callback != null) callback.onShotScreen(null, -1);
        return -1;
    }
}
