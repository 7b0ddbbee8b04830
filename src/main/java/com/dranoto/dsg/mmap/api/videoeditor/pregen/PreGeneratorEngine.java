/*
 * Pre-renders selected video frames into per-file cache files and later serves them back as GL
 * textures in place of decoded frames. prepare() runs first. It finds motion-effect intervals
 * whose speed reaches MIN_SPEED and aligns them to sync samples. It gathers frame timestamps
 * inside them, skips frames whose cache file already exists and hands the rest to TranscoderBitmap
 * while reporting progress. During playback, usePreGeneratored() tests a timestamp against the
 * stored intervals, and getCodecFrameParams() loads the nearest cached frame through
 * readBitmpByte() into cacheBitmap and draws it to the preview surface. cancelCurrentProcess() and
 * clear() reset the shared state, and the cancel flag and current transcoder are guarded by this
 * object's lock.
 */
package com.dranoto.dsg.mmap.api.videoeditor.pregen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.dranoto.dsg.mmap.api.videoeditor.EffectParam;
import com.dranoto.dsg.mmap.api.videoeditor.Interval;
import com.dranoto.dsg.mmap.api.videoeditor.MediaDescriptor;
import com.dranoto.dsg.mmap.api.videoeditor.MotionEffectsDescriptor;
import com.dranoto.dsg.mmap.api.videoeditor.ParamIds;
import com.dranoto.dsg.mmapcodec.CodecConstants;
import com.dranoto.dsg.mmapcodec.CodecFrameParams;
import com.dranoto.dsg.mmapcodec.CodecInitParams;
import com.dranoto.dsg.sdk.Engine;
import com.dranoto.studio.view.MmsaGLSurfaceView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class PreGeneratorEngine implements Constants {
    private static final String TAG = PreGeneratorEngine.class.getName();

    private static final PreGeneratorEngine ENGINE = new PreGeneratorEngine();

    /**
     * Reusable 720x720 ARGB frame buffer that every cached frame is read into; prepare() creates
     * it and clear() recycles it.
     */
    private Bitmap cacheBitmap;
    private String videoCacheFolder;
    /**
     * Accelerated intervals per media, indexed the same way as CodecInitParams.mSourceId in
     * usePreGeneratored().
     */
    private Media[] medias;
    /**
     * For each file path, every timestamp that should have a cache file, including ones already on
     * disk; readBitmpByte() searches this set to pick which file to load.
     */
    private Map<String, SortedSet<Long>> cacheFrameTimes;

    /**
     * totalFrame is the number of frames still to render, and currentTotal counts PROCESS events;
     * progress is currentTotal*100/totalFrame, so 25 of 200 reports 12.5.
     */
    private long totalFrame;
    private long currentTotal;
    private boolean support;
    /**
     * Read and written only inside synchronized(this); prepare() checks it between files and
     * returns its negation.
     */
    private boolean currentProcessCanceled;
    private TranscoderBitmap currentTranscoder;

    /**
     * Effects whose speed value is at or above this threshold are pre-generated; effects without a
     * speed parameter get 100 and are skipped.
     */
    private static final int MIN_SPEED = 800;

    // Rounds up to the next quarter-second boundary (in microseconds).
    private static long getNextFrameTimeUs(long time) {
        long msecTime = time / 1000000 * 1000000;
        // Example: 1,300,000 gives msecTime 1,000,000, then (300,000/250,000+1)*250,000 = 500,000,
        // so 1,500,000. An exact boundary such as 1,250,000 also yields 1,500,000, so the result
        // is always strictly later.
        return msecTime + ((time - msecTime) / 250000 + 1) * 1000000 / 4;
    }

    private PreGeneratorEngine() {
        videoCacheFolder = "/sdcard/testDecoder/";
        cacheFrameTimes = new HashMap<String, SortedSet<Long>>();
        support = false;
        currentProcessCanceled = false;
    }

    /**
     * Returns the first segment value of the uniform speed parameter, or 100 when paramList is
     * null or holds no such parameter.
     */
    private int getSpeedValue(MotionEffectsDescriptor motionEffects) {
        if (motionEffects.paramList != null) {
            for (EffectParam p : motionEffects.paramList) {
                if (p.paramId == ParamIds.MVVEMotionEffects_Uniform.EUniform_Speed.ordinal()) {
                    return p.seg[0].value;
                }
            }

        }
        return 100;
    }

    public static PreGeneratorEngine getEngine() {
        return ENGINE;
    }

    /**
     * Builds a String.format pattern: folder, hash name, then "_%d.bin", where %d is later filled
     * with a timestamp in microseconds.
     */
    public static String getVideoCacheFileFormat(String videoFile) {
        return new File(ENGINE.videoCacheFolder, videoCacheFileName(videoFile) + "_%d" + ".bin").getAbsolutePath();
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes, padding each byte to two lowercase digits
     * (0x0a becomes "0a"), giving 32 characters.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String videoCacheFileName(String videoFile) {
        File f = new File(videoFile);
        // Path, modification time and length all feed the hash, so replacing or editing the file
        // yields a new name and its old cache files are not matched.
        String input = videoFile + f.lastModified() + f.length();
        return md5(input);
    }

    public void cancelCurrentProcess() {
        // Uses the same lock prepare() uses to publish currentTranscoder, so the transcoder being
        // stopped is the one in use; clear() then drops the intervals and bitmap.
        synchronized (this) {
            currentProcessCanceled = true;
            if (currentTranscoder != null) {
                currentTranscoder.cancel();
            }
            clear();
        }
    }

    public void clear() {
        // With medias null, usePreGeneratored() returns false for every timestamp.
        medias = null;
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
        }
        cacheBitmap = null;
        support = false;
    }

    /**
     * Loads the cached frame for mInTimeStamp into cacheBitmap and draws it onto the preview
     * surface. It then latches that into the preview texture and reports the texture id and the
     * cached frame's own timestamp. Any exception is printed and outFrameParam is returned with
     * whatever fields were already set.
     */
    public CodecFrameParams getCodecFrameParams(CodecFrameParams outFrameParam, CodecInitParams initParam) {
        try {
            long st = System.currentTimeMillis();
            MmsaGLSurfaceView v = Engine.getInstance().getMmsaGLSurfaceView();
            SurfaceTexture st1 = v.getPreSurfaceTexture();
            // Matches the 720x720 cache bitmap so the drawn frame fills the buffer without
            // rescaling.
            st1.setDefaultBufferSize(720, 720);
            long time = readBitmpByte(cacheBitmap, outFrameParam.mInTimeStamp, initParam);
            Surface surface = v.getPreSurface();
            Canvas c = surface.lockCanvas(null);
            try {
                c.save();
                // Flips vertically about y=360, the middle of a 720-high canvas, before drawing.
                c.scale(1f, -1f, 360f, 360f);
                c.drawBitmap(cacheBitmap, new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight()), new Rect(0, 0, c.getWidth(), c.getHeight()), new Paint());
                c.restore();
            } finally {
                surface.unlockCanvasAndPost(c);
            }
            // Must follow unlockCanvasAndPost() so the texture latches the frame just posted.
            st1.updateTexImage();
            outFrameParam.mOutTextureId = v.getPreTextureId();
            outFrameParam.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
            outFrameParam.mOutTimeStamp = time;
            Log.i(TAG, String.format("::getCodecFrameParams: 002 TimeTaken=%d", System.currentTimeMillis() - st));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outFrameParam;
    }

    public String getVideoCacheFolder() {
        return videoCacheFolder;
    }

    public boolean isSupport() {
        return support;
    }

    /**
     * When justIFrame is true, only sync samples inside each interval are collected; otherwise
     * samples are taken at roughly quarter-second steps. Returns false if cancelCurrentProcess()
     * ran during the call.
     */
    public boolean prepare(MediaDescriptor[] medias, CallBack callBack, boolean justIFrame) {
        synchronized (this) {
            currentProcessCanceled = false;
        }

        support = true;
        cacheBitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Log.i(TAG, String.format("::prepare: %s", "+"));
        if (callBack != null) {
            callBack.onProgress(this, CallBack.State.PRE);
        }
        // frameTimes becomes the work list and loses timestamps already cached, while
        // cacheFrameTimes keeps the full set for lookups.
        Map<String, SortedSet<Long>> frameTimes = new HashMap<String, SortedSet<Long>>();
        cacheFrameTimes.clear();
        Media[] prepared = new Media[medias.length];
        this.medias = prepared;
        for (int i = 0; i < medias.length; i++) {
            prepared[i] = new Media();
            MediaExtractor v = new MediaExtractor();
            try {
                // A path used by several media entries shares one set per map, so the TreeSet
                // merges duplicate timestamps.
                SortedSet<Long> times1 = frameTimes.get(medias[i].mediaPath);
                SortedSet<Long> times2 = cacheFrameTimes.get(medias[i].mediaPath);
                if (times1 == null) {
                    times1 = new TreeSet<>();
                    frameTimes.put(medias[i].mediaPath, times1);
                }
                if (times2 == null) {
                    times2 = new TreeSet<>();
                    cacheFrameTimes.put(medias[i].mediaPath, times2);
                }
                v.setDataSource(medias[i].mediaPath);
                // Selects the first video track; all later seeks and sample times refer to it, and
                // no track is selected when none is video.
                for (int index = 0; index < v.getTrackCount(); ++index) {
                    MediaFormat format = v.getTrackFormat(index);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("video/")) {
                        v.selectTrack(index);
                        break;
                    }
                }
                if (medias[i].motionEffects != null) {
                    for (int j = 0; j < medias[i].motionEffects.length; j++) {
                        MotionEffectsDescriptor me = medias[i].motionEffects[j];
                        int s = getSpeedValue(me);
                        Log.i(TAG, String.format("::prepare: %d", s));
                        if (s >= MIN_SPEED) {
                            IntervalUs intervalUs = new IntervalUs();
                            Interval inteval = me.effectInterval;
                            // Shrinks the effect interval inward to sync samples. With sync
                            // samples at 0, 1.5, 3, 4.5 and 6 s, an effect from 2000 to 5000 ms
                            // becomes 3,000,000 to 4,500,000 µs.
                            v.seekTo(inteval.startTimeMSec * 1000, MediaExtractor.SEEK_TO_NEXT_SYNC);
                            intervalUs.startUs = v.getSampleTime();
                            v.seekTo(inteval.endTimeMSec * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            intervalUs.endUs = v.getSampleTime();
                            prepared[i].motionEffects.add(intervalUs);
                        }
                    }
                }

                if (!justIFrame) {
                    for (int j = 0; j < prepared[i].motionEffects.size(); j++) {
                        v.seekTo(prepared[i].motionEffects.get(j).startUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
                        long time = v.getSampleTime();
                        times1.add(time);
                        times2.add(time);
                        // The timestamp is added before the loop condition is rechecked, so the
                        // first sample at or after endUs is also collected. The loop stops at end
                        // of stream, where getSampleTime() returns -1.
                        while (v.getSampleTime() >= 0 && v.getSampleTime() < prepared[i].motionEffects.get(j).endUs) {
                            time = getNextFrameTimeUs(time);
                            // Advances sample by sample to the first sample at or after the next
                            // quarter-second boundary. From 3,000,000 the target is 3,250,000,
                            // which a 30 fps stream might reach at about 3,266,666.
                            while (v.getSampleTime() >= 0 && v.getSampleTime() < time) {
                                v.advance();
                            }
                            time = v.getSampleTime();
                            if (time < 0) {
                                break;
                            }
                            times1.add(time);
                            times2.add(time);
                        }
                    }
                } else {
                    for (int j = 0; j < prepared[i].motionEffects.size(); j++) {
                        v.seekTo(prepared[i].motionEffects.get(j).startUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
                        long time = v.getSampleTime();
                        times1.add(time);
                        times2.add(time);
                        while (v.getSampleTime() >= 0 && v.getSampleTime() < prepared[i].motionEffects.get(j).endUs) {
                            // Seeking 10 µs beyond the current sample with SEEK_TO_NEXT_SYNC lands
                            // on the following sync sample, so each keyframe in the interval is
                            // visited once.
                            v.seekTo(v.getSampleTime() + 10, MediaExtractor.SEEK_TO_NEXT_SYNC);
                            time = v.getSampleTime();
                            if (time < 0) {
                                break;
                            }
                            times1.add(time);
                            times2.add(time);
                            Log.i(TAG, String.format("::prepare: %d", time));
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                v.release();
            }
        }

        // Removes timestamps whose cache file already exists, so totalFrame counts only frames
        // left to render.
        totalFrame = 0;
        for (String file : frameTimes.keySet()) {
            String outputFormat = getVideoCacheFileFormat(file);
            List<Long> existsTime = new ArrayList<Long>();
            SortedSet<Long> times = frameTimes.get(file);
            for (Long time : times) {
                if (new File(String.format(outputFormat, time)).exists()) {
                    existsTime.add(time);
                }
            }
            times.removeAll(existsTime);
            totalFrame += times.size();

        }
        // PRE_RENDER, PROCESS and POST_RENDER are reported only when something needs rendering;
        // PRE and POST are always sent.
        if (totalFrame > 0) {
            if (callBack != null) {
                callBack.onProgress(this, CallBack.State.PRE_RENDER);
            }
            currentTotal = 0;
            for (String videoFile : frameTimes.keySet()) {
                synchronized (this) {
                    // Cancellation is checked only between files; a file already being transcoded
                    // is stopped through currentTranscoder.cancel().
                    if (currentProcessCanceled) {
                        break;
                    }
                }
                SortedSet<Long> times = frameTimes.get(videoFile);
                if (!times.isEmpty()) {
                    // Published under the lock so cancelCurrentProcess() can reach the running
                    // transcoder.
                    synchronized (this) {
                        currentTranscoder = new TranscoderBitmap();
                    }
                    TranscodeParam param = new TranscodeParam();
                    param.videoFile = videoFile;
                    param.outputFileFormat = getVideoCacheFileFormat(videoFile);
                    param.timeList = times;
                    param.outputWidth = 720;
                    param.outputHeight = 720;
                    param.saveMode = CURRENT_SAVE_MODE;
                    param.onlyIFrame = justIFrame;
                    param.callBack = new TranscodeParam.CallBack() {
                        @Override
                        public void onProgress(Object sender, State state, Object... args) {
                            switch (state) {
                                case PROCESS: {
                                    // Each PROCESS event counts as one finished frame toward the
                                    // shared total across all files.
                                    currentTotal++;
                                    if (callBack != null) {
                                        callBack.onProgress(PreGeneratorEngine.this, CallBack.State.PROCESS, currentTotal * 100f / totalFrame);
                                    }
                                }
                                break;
                            }
                        }
                    };
                    currentTranscoder.performTranscode(param);
                }
            }
            if (callBack != null) {
                callBack.onProgress(this, CallBack.State.POST_RENDER);
            }
        }
        if (callBack != null) {
            callBack.onProgress(this, CallBack.State.POST);
        }
        Log.i(TAG, String.format("::prepare: %s", "-"));
        return !currentProcessCanceled;
    }

    /**
     * Picks the first cached timestamp at or after srcTimeStamp, loads that frame into bitmap and
     * returns the chosen timestamp. It returns 0 when opening or reading the file throws an
     * IOException.
     */
    public long readBitmpByte(Bitmap bitmap, long srcTimeStamp, CodecInitParams initParam) {
        try {
            long index1 = 0;
            SortedSet<Long> times = cacheFrameTimes.get(initParam.mFileName);
            // The set is sorted ascending, so the first match is the nearest later cached frame;
            // if none matches, index1 stays 0.
            for (Long time : times) {
                if (time >= srcTimeStamp) {
                    index1 = time;
                    break;
                }
            }
            String outputFormat = getVideoCacheFileFormat(initParam.mFileName);
            File f = new File(String.format(outputFormat, index1));
            switch (CURRENT_SAVE_MODE) {

                case JPG: {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inBitmap makes the decoder reuse the existing bitmap's memory instead of
                    // allocating a new one.
                    options.inBitmap = bitmap;
                    BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                    break;
                }
                case BIMAP_BYTE: {
                    RandomAccessFile file = new RandomAccessFile(f, "r");
                    FileChannel channel = file.getChannel();
                    try {
                        // Maps exactly bitmap.getByteCount() bytes of raw pixels, 720*720*4 =
                        // 2,073,600 for this ARGB_8888 buffer.
                        MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, bitmap.getByteCount());
                        ((Buffer) buffer).position(0);
                        bitmap.copyPixelsFromBuffer(buffer);
                    } finally {
                        channel.close();
                        file.close();
                    }
                    break;
                }
            }

            return index1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setVideoCacheFolder(String videoCacheFolder) {
        this.videoCacheFolder = videoCacheFolder;
    }

    /**
     * True only when prepare() has stored intervals for this source index and timeStap lies in
     * some half-open interval [startUs, endUs).
     */
    public boolean usePreGeneratored(long timeStap, CodecInitParams initParam) {
        if (medias != null && initParam.mSourceId < medias.length) {
            Media media = medias[(int) initParam.mSourceId];
            if (media.motionEffects != null) {
                for (int i = 0; i < media.motionEffects.size(); i++) {
                    IntervalUs intervalUs = media.motionEffects.get(i);
                    if (timeStap >= intervalUs.startUs && timeStap < intervalUs.endUs)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds one media entry's accelerated intervals, already aligned to sync samples and in
     * microseconds.
     */
    private static class Media {
        List<IntervalUs> motionEffects = new ArrayList<>();
    }

    private static class IntervalUs {
        long startUs;
        long endUs;
    }

    /**
     * Events arrive in this order: PRE, then optionally PRE_RENDER, repeated PROCESS events with a
     * float percentage in args, and POST_RENDER, then finally POST.
     */
    public interface CallBack {
        enum State {
            PRE, POST, PRE_RENDER, POST_RENDER, PROCESS
        }

        void onProgress(Object sender, State state, Object... args);
    }
}
