// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.crop;

import android.graphics.Rect;
import com.aliyun.svideosdk.common.struct.common.MediaType;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

/** What a crop writes: input, time range (microseconds), crop rect, output size and encoding. */
public class CropParam {
    private String inputPath;
    private String outputPath;
    private MediaType mediaType = MediaType.ANY_VIDEO_TYPE;
    private long startTime;
    private long endTime;
    private Rect cropRect;
    private int outputWidth;
    private int outputHeight;
    private int frameRate = 30;
    private int gop = 5;
    private VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;
    private VideoDisplayMode scaleMode = VideoDisplayMode.SCALE;
    private VideoQuality quality = VideoQuality.HD;

    public String getInputPath() { return inputPath; }
    public void setInputPath(String v) { inputPath = v; }
    public String getOutputPath() { return outputPath; }
    public void setOutputPath(String v) { outputPath = v; }
    public MediaType getMediaType() { return mediaType; }
    public void setMediaType(MediaType v) { mediaType = v; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long v) { startTime = v; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long v) { endTime = v; }
    public Rect getCropRect() { return cropRect; }
    public void setCropRect(Rect v) { cropRect = v; }
    public int getOutputWidth() { return outputWidth; }
    public void setOutputWidth(int v) { outputWidth = v; }
    public int getOutputHeight() { return outputHeight; }
    public void setOutputHeight(int v) { outputHeight = v; }
    public int getFrameRate() { return frameRate; }
    public void setFrameRate(int v) { frameRate = v; }
    public int getGop() { return gop; }
    public void setGop(int v) { gop = v; }
    public VideoCodecs getVideoCodec() { return videoCodec; }
    public void setVideoCodec(VideoCodecs v) { videoCodec = v; }
    public VideoDisplayMode getScaleMode() { return scaleMode; }
    public void setScaleMode(VideoDisplayMode v) { scaleMode = v; }
    public VideoQuality getQuality() { return quality; }
    public void setQuality(VideoQuality v) { quality = v; }
}
