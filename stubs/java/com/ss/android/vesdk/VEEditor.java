// Stand-in for the ByteDance VESDK editor engine (com.ss.android.vesdk.VEEditor), not served by any registry. The native
// renderer is not rebuilt: the editor keeps the clips, tracks, filters and stickers it is given, hands out their indexes,
// moves through the player states, and compile() writes the output file from the first input clip's data.
package com.ss.android.vesdk;

import android.graphics.Bitmap;
import android.os.Looper;
import com.ss.android.ttve.model.MVInfoBean;
import com.ss.android.vesdk.clipparam.VEClipSourceParam;
import com.ss.android.vesdk.clipparam.VEClipTimelineParam;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VETransitionFilterParam;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VEEditor {
    public enum VIDEO_RATIO { VIDEO_OUT_RATIO_ORIGINAL, VIDEO_OUT_RATIO_1_1, VIDEO_OUT_RATIO_3_4, VIDEO_OUT_RATIO_4_3, VIDEO_OUT_RATIO_9_16, VIDEO_OUT_RATIO_16_9 }
    public enum GET_FRAMES_FLAGS { GET_FRAMES_MODE_NORMAL, GET_FRAMES_MODE_NOEFFECT, GET_FRAMES_MODE_ORIGINAL, GET_FRAMES_MODE_NORMAL_SCORE, GET_FRAMES_MODE_NOEFFECT_SCORE, GET_FRAMES_MODE_ORIGINAL_SCORE }
    public enum SEEK_MODE { EDITOR_SEEK_FLAG_OnGoing, EDITOR_SEEK_FLAG_LastSeek, EDITOR_SEEK_FLAG_Accurate }
    public enum VEState { ANY, IDLE, PREPARED, STARTED, PAUSED, SEEKING, STOPPED }
    public enum SCALE_MODE { SCALE_MODE_CANVAS, SCALE_MODE_CENTER_INSIDE, SCALE_MODE_CENTER_INSIDE_WITH_2DENGINE }
    public enum VIDEO_GRAVITY { CENTER_IN_PARENT, TOP_IN_PARENT }
    public enum VIDEO_SCALETYPE { CENTER, FIT_CENTER, CENTER_CROP }
    public enum TIME_MODE { EDITOR_NORMAL_MODE, EDITOR_SLOMO_MODE, EDITOR_REPEAT_MODE, EDITOR_REWIND_MODE }

    /** One clip, track, filter or sticker the editor was given. */
    public static final class Item {
        public final String kind;
        public String path;
        public long start;
        public long end;
        public Object param;
        public int layer;
        public boolean visible = true;
        public final Map<String, Object> values = new HashMap<>();
        Item(String kind, String path, long start, long end, Object param) { this.kind = kind; this.path = path; this.start = start; this.end = end; this.param = param; }
    }

    private final String workSpace;
    private final List<Item> videoClips = new ArrayList<>();
    private final Map<Integer, Item> items = new HashMap<>();
    private final Map<String, String> metadata = new HashMap<>();
    private final Map<String, String> keyFrameParams = new HashMap<>();
    private int nextIndex = 0;
    private VEState state = VEState.IDLE;
    private int curPosition = 0;
    private int duration = 0;
    private int mvBackgroundAudioTrackIndex = -1;
    private int width = 0;
    private int height = 0;
    private boolean initialized = false;
    private boolean loop = false;
    private int infoStickerRestoreMode = 0;
    private int brushStrokes = 0;
    private MVInfoBean mvInfo;
    private VEListener.VEFirstFrameListener firstFrameListener;
    private VEListener.VEMVInitListener mvInitListener;
    private VEListener.VEVideoOutputListener videoOutputListener;
    private VECommonCallback errorListener;
    private VECommonCallback infoListener;
    private VEListener.VEKeyFrameListener keyFrameListener;
    private VEListener.VEEncoderListener encoderListener;

    public VEEditor() { this("", null, null); }
    public VEEditor(String workSpace) { this(workSpace, null, null); }
    public VEEditor(String workSpace, Object surfaceView) { this(workSpace, surfaceView, null); }
    public VEEditor(String workSpace, Object surfaceView, Object userConfig) { this.workSpace = workSpace; }

    private int put(Item item) { int i = nextIndex++; items.put(i, item); return i; }
    private Item item(int i) { return items.get(i); }
    private static long num(Number n) { return n == null ? 0 : n.longValue(); }

    // ---- state ----
    public VEState getState() { return state; }
    public int getCurPosition() { return curPosition; }
    public int getDuration() { return duration; }
    public int getMvBackgroundAudioTrackIndex() { return mvBackgroundAudioTrackIndex; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isInitialized() { return initialized; }
    public String getWorkSpace() { return workSpace; }

    // ---- init ----
    private int initClips(String[] paths, int[] starts, int[] ends) {
        videoClips.clear();
        long total = 0;
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                long s = starts != null && i < starts.length ? starts[i] : 0;
                long e = ends != null && i < ends.length ? ends[i] : -1;
                Item it = new Item("video", paths[i], s, e, null);
                videoClips.add(it);
                put(it);
                if (e > s) total += e - s;
            }
        }
        // Duration comes only from the trim pairs passed in, with no media file opened to measure
        // clips as the engine does: a clip adds end minus start only when its end is past its
        // start. So init() with no trims gives 0, and paths trimmed 0–3000 and 1000–2500 give
        // 4500.
        duration = (int) total;
        initialized = true;
        state = VEState.IDLE;
        return 0;
    }

    public int init(String[] videoPaths, String[] transitions, String[] audioPaths, VIDEO_RATIO ratio) {
        if (audioPaths != null) for (String p : audioPaths) put(new Item("audio", p, 0, 0, null));
        return initClips(videoPaths, null, null);
    }

    public int init2(String[] videoPaths, int[] vTrimIn, int[] vTrimOut, String[] transitions, String[] audioPaths, int[] aTrimIn, int[] aTrimOut, float[] speeds, float[] audioSpeeds, ROTATE_DEGREE[] rotates, VIDEO_RATIO ratio) {
        if (audioPaths != null) {
            for (int i = 0; i < audioPaths.length; i++) {
                put(new Item("audio", audioPaths[i], aTrimIn != null && i < aTrimIn.length ? aTrimIn[i] : 0, aTrimOut != null && i < aTrimOut.length ? aTrimOut[i] : 0, null));
            }
        }
        return initClips(videoPaths, vTrimIn, vTrimOut);
    }

    public int initWithCanvas(String[] videoPaths, int[] vTrimIn, int[] vTrimOut, String[] transitions, Object rotates, int[] seqIn, int[] seqOut, float[] speeds, Object[] canvas, VIDEO_RATIO ratio, VIDEO_GRAVITY gravity, VIDEO_SCALETYPE scaleType) {
        return initClips(videoPaths, vTrimIn, vTrimOut);
    }

    public int initWithAlgorithm(String[] inputPath, VIDEO_RATIO ratio) { return initClips(inputPath, null, null); }
    public int initWithAlgorithm(String inputPath, VIDEO_RATIO ratio) { return initClips(new String[]{inputPath}, null, null); }

    public int initMV(VEMVParams params) {
        initialized = true;
        mvBackgroundAudioTrackIndex = put(new Item("mv_audio", params != null ? params.mvPath : null, 0, 0, params));
        if (mvInitListener != null) mvInitListener.onInited();
        return 0;
    }

    public int initColorAndHDRFilter() { return 0; }
    public int setScaleMode(SCALE_MODE mode) { return 0; }
    public int setWidthHeight(int w, int h) { width = w; height = h; return 0; }
    public int setTrackDurationType(int trackType, int trackIndex, int type) { return 0; }
    public void setBackgroundColor(int color) { metadata.put("background_color", String.valueOf(color)); }
    public void setMessageHandlerLooper(Looper looper) {}
    public int setCanvasMinDuration(Number duration, boolean clearLastFrame) { return 0; }
    public int setExtVideoTrackSeqIn(int trackIndex, Number seqIn) { Item it = item(trackIndex); if (it == null) return -100; it.start = num(seqIn); return 0; }

    // ---- player ----
    public int prepare() { if (!initialized) return -1; state = VEState.PREPARED; if (firstFrameListener != null) firstFrameListener.onRendered(); return 0; }
    public int play() { if (state == VEState.IDLE) return -1; state = VEState.STARTED; return 0; }
    public int pause() { if (state != VEState.STARTED) return -1; state = VEState.PAUSED; return 0; }
    public int pause(int mode) { return pause(); }
    public int stop() { state = VEState.STOPPED; return 0; }
    /**
     * The position is clamped to the range 0 to duration and nothing is decoded. With a duration
     * of 4500, seeking to 7000 gives 4500 and seeking to -10 gives 0; the mode is ignored.
     */
    public int seek(Number time, SEEK_MODE mode) { curPosition = (int) Math.max(0, Math.min(num(time), Math.max(duration, 0))); return 0; }
    public int seek(Number time, SEEK_MODE mode, VEListener.VEEditorSeekListener listener) { int r = seek(time, mode); if (listener != null) listener.onSeekDone(r); return r; }
    public int refreshCurrentFrame() { return initialized ? 0 : -1; }
    public int refreshCurrentFrame(int mode) { return refreshCurrentFrame(); }
    public int refreshCurrentFrameWithMode(int mode) { return refreshCurrentFrame(); }
    /**
     * Stored items and clips are cleared, but nextIndex keeps counting, so indexes handed out
     * after destroy() do not restart at 0.
     */
    public void destroy() { items.clear(); videoClips.clear(); initialized = false; state = VEState.IDLE; }
    public int releaseResource() { state = VEState.IDLE; return 0; }
    public int releaseEngine() { state = VEState.IDLE; return 0; }
    public int releaseEngineUnitResourceAsync(VEListener.VEEditorAsyncReleaseEngineUnitResourceListener listener) { if (listener != null) listener.onReleaseEngineUnitResourceSuccess(); return 0; }
    public int recycleEngine() { return 0; }
    public int setInOut(Number start, Number end) { metadata.put("in_out", num(start) + "-" + num(end)); return 0; }
    /**
     * This is a fixed 30 whatever is loaded or playing; no rate is measured.
     */
    public float getPlayFps() { return 30f; }
    public VESize getInitSize() { return new VESize(width, height); }
    public VESize getInitSize(int surfaceWidth, int surfaceHeight) { return new VESize(width > 0 ? width : surfaceWidth, height > 0 ? height : surfaceHeight); }
    public VESize getVideoResolution() { return new VESize(width, height); }
    /** The renderer is not rebuilt: there is no displayed frame to hand out. */
    public Bitmap getCurrDisplayImage() { return null; }
    public Bitmap getCurrDisplayImage(int width) { return null; }
    public void setDisplayState(float rotate, float scale, float centerOffsetRate, int canvasW, int canvasH) {}
    public void setDisplayPos(int left, int top, int right, int bottom) {}
    public boolean isUseFilterProcess() { return false; }
    public int lockSeekVideoClip(int index) { return index < videoClips.size() ? 0 : -100; }
    public int unlockSeekVideoClip() { return 0; }
    public int cancelGetVideoFrames() { return 0; }
    /**
     * The listener is never called and no frame is extracted; the only check is for a null
     * timestamp array.
     */
    public int getImages(int[] timeStamps, int width, int height, GET_FRAMES_FLAGS flags, VEListener.VEGetImageListener listener) { return timeStamps == null ? -100 : 0; }
    public int addMetadata(String key, String value) { if (key == null) return -100; metadata.put(key, value == null ? "" : value); return 0; }
    public String getMetadata(String key) { return metadata.get(key); }

    /** Licence auth of the editor engine: this stand-in holds no licence and refuses every buffer. */
    public int initAuthInternal(byte[] licenseBuffer) { return -1; }

    // ---- settings ----
    public int setPreviewFps(int fps) { return 0; }
    public void setSurfaceReDraw(boolean enable) {}
    public void setPageMode(int mode) {}
    public void setDleEnabled(boolean enable) {}
    public void setDleEnabledPreview(boolean enable) {}
    public void setDldEnabled(boolean enable) {}
    public void setDldThrVal(int value) {}
    public void setForceDetectForFirstFrameByClip(boolean enable) {}
    public int setDestroyVersion(boolean old) { return 0; }
    public void setAutoPrepare(boolean enable) {}
    public void setLoopPlay(boolean enable) { loop = enable; }
    public void enableSimpleProcessor(boolean enable) {}
    public void enableHighSpeedForSingle(boolean enable) {}
    public int enableEffect(boolean enable) { return 0; }
    public int setInfoStickerRestoreMode(int mode) { infoStickerRestoreMode = mode; return 0; }
    public int getInfoStickerRestoreMode() { return infoStickerRestoreMode; }

    // ---- listeners ----
    public void setFirstFrameListener(VEListener.VEFirstFrameListener l) { firstFrameListener = l; }
    public void setListenerForMV(VEListener.VEMVInitListener l) { mvInitListener = l; }
    public void setVideoOutputListener(VEListener.VEVideoOutputListener l) { videoOutputListener = l; }
    public void setOnErrorListener(VECommonCallback l) { errorListener = l; }
    public void setOnInfoListener(VECommonCallback l) { infoListener = l; }
    public void setmKeyFrameListener(VEListener.VEKeyFrameListener l) { keyFrameListener = l; }
    public void setEncoderListener(VEListener.VEEncoderListener l) { encoderListener = l; }
    public void setVEEncoderListener(VEListener.VEEncoderListener l) { encoderListener = l; }

    // ---- clips ----
    public int insertClip(int trackIndex, int clipIndex, VEClipSourceParam source, VEClipTimelineParam timeline) {
        Item it = new Item("video", source != null ? source.clipFilePath : null, timeline != null ? timeline.trimIn : 0, timeline != null ? timeline.trimOut : 0, source);
        videoClips.add(Math.max(0, Math.min(clipIndex, videoClips.size())), it);
        put(it);
        return 0;
    }
    public int deleteClip(int trackIndex, int clipIndex) { if (clipIndex < 0 || clipIndex >= videoClips.size()) return -100; videoClips.remove(clipIndex); return 0; }
    public int updateClipSourceParam(int trackIndex, int[] clipIndexes, VEClipSourceParam[] params) {
        if (clipIndexes == null) return -100;
        for (int i = 0; i < clipIndexes.length; i++) {
            int c = clipIndexes[i];
            if (c >= 0 && c < videoClips.size() && params != null && i < params.length && params[i] != null) videoClips.get(c).path = params[i].clipFilePath;
        }
        return 0;
    }
    public int updateClipSourceParam(int trackType, int trackIndex, int[] clipIndexes, VEClipSourceParam[] params) { return updateClipSourceParam(trackIndex, clipIndexes, params); }
    public int updateClipsTimelineParam(int trackIndex, int[] clipIndexes, VEClipTimelineParam[] params) {
        if (clipIndexes == null) return -100;
        for (int i = 0; i < clipIndexes.length; i++) {
            int c = clipIndexes[i];
            if (c >= 0 && c < videoClips.size() && params != null && i < params.length && params[i] != null) { videoClips.get(c).start = params[i].trimIn; videoClips.get(c).end = params[i].trimOut; }
        }
        return 0;
    }
    public int updateClipsTimelineParam(int trackType, int trackIndex, int[] clipIndexes, VEClipTimelineParam[] params) { return updateClipsTimelineParam(trackIndex, clipIndexes, params); }
    public VEClipSourceParam[] getAllClips(int trackType, int trackIndex) {
        VEClipSourceParam[] out = new VEClipSourceParam[videoClips.size()];
        for (int i = 0; i < out.length; i++) { out[i] = new VEClipSourceParam(); out[i].clipFilePath = videoClips.get(i).path; }
        return out;
    }
    public int setClipReservePitch(int trackType, int trackIndex, int clipIndex, boolean keep) { return clipIndex >= 0 ? 0 : -100; }
    public int changeTransitionAt(int clipIndex, Object param) {
        if (clipIndex < 0) return -100;
        put(new Item("transition", param instanceof VETransitionFilterParam ? ((VETransitionFilterParam) param).transName : null, 0, 0, param));
        return 0;
    }
    public int addExternalVideoTrack(String path, Number trimIn, Number trimOut, Number seqIn, Number seqOut, int layer) {
        Item it = new Item("ext_video", path, num(seqIn), num(seqOut), null); it.layer = layer; return put(it);
    }
    public int addExternalVideoTrack(String[] paths, int[] trimIn, int[] trimOut, int[] seqIn, int[] seqOut, int layer) {
        Item it = new Item("ext_video", paths != null && paths.length > 0 ? paths[0] : null, seqIn != null && seqIn.length > 0 ? seqIn[0] : 0, seqOut != null && seqOut.length > 0 ? seqOut[0] : 0, null);
        it.layer = layer; return put(it);
    }

    public int deleteExternalVideoTrack(int index) { Item it = items.remove(index); return it != null && "ext_video".equals(it.kind) ? 0 : -100; }
    public int updateCanvasResolutionParam(Object param) { metadata.put("canvas_resolution", String.valueOf(param)); return 0; }

    // ---- audio ----
    public int addAudioTrack(String path, Number trimIn, Number trimOut, Number seqIn, Number seqOut, boolean loop) { return put(new Item("audio", path, num(seqIn), num(seqOut), null)); }
    public int addAudioTrack(String path, Number trimIn, Number trimOut, Number seqIn, Number seqOut, boolean loop, boolean extra) { return addAudioTrack(path, trimIn, trimOut, seqIn, seqOut, loop); }
    public int updateAudioTrack(int index, Number trimIn, Number trimOut, Number seqIn, Number seqOut, boolean loop) { Item it = item(index); if (it == null) return -100; it.start = num(seqIn); it.end = num(seqOut); return 0; }
    public int updateAudioTrack(int index, Number trimIn, Number trimOut, Number seqIn, Number seqOut, boolean loop, boolean extra) { return updateAudioTrack(index, trimIn, trimOut, seqIn, seqOut, loop); }
    public int updateAudioTrack(int index, Number trimIn, Number trimOut, boolean loop) { return item(index) != null ? 0 : -100; }
    public int deleteAudioTrack(int index) { return items.remove(index) != null ? 0 : -100; }
    public int deleteAudioTrack(int index, boolean extra) { return deleteAudioTrack(index); }
    /**
     * The volume is only recorded on the item; no audio is mixed.
     */
    public boolean setVolume(int trackIndex, int trackType, float volume) { Item it = item(trackIndex); if (it == null) return false; it.values.put("volume", volume); return true; }
    public int addAudioCommonFilter(int trackType, int trackIndex, String path, Object config, Number seqIn, Number seqOut, VEListener.AudioCommonFilterListener listener) { return put(new Item("audio_common_filter", path, num(seqIn), num(seqOut), config)); }
    public int enableAudioCommonFilter(int trackType, int trackIndex, String path, Object config, Number seqIn, VEListener.AudioCommonFilterListener listener) { return put(new Item("audio_common_filter", path, num(seqIn), 0, config)); }
    public int deleteAudioFilters(int[] indexes) { if (indexes != null) for (int i : indexes) items.remove(i); return 0; }
    public int disableAudioEffect(int filterIndex, Number seqOut) { return items.remove(filterIndex) != null ? 0 : -100; }
    public int updateMVBackgroundAudioTrack(String path, Number trimIn, Number trimOut) { return updateMVBackgroundAudioTrack(path, trimIn, trimOut, false); }
    public int updateMVBackgroundAudioTrack2(String path, Number trimIn, Number trimOut) { return updateMVBackgroundAudioTrack2(path, trimIn, trimOut, false); }
    public int updateMVBackgroundAudioTrack(String path, Number trimIn, Number trimOut, boolean loop) { mvBackgroundAudioTrackIndex = put(new Item("mv_audio", path, num(trimIn), num(trimOut), null)); return 0; }
    public int updateMVBackgroundAudioTrack2(String path, Number trimIn, Number trimOut, boolean loop) { mvBackgroundAudioTrackIndex = put(new Item("mv_audio", path, num(trimIn), num(trimOut), null)); return mvBackgroundAudioTrackIndex; }
    public int updateMVResources(VEMVParams params) { return 0; }
    public int updateMVResourcesRecreateEngine(VEMVParams params) { return 0; }
    public int setMVAudioBeatAlgorithmResult(Object result) { return 0; }
    public int setExternalAlgorithmResult(String photoPath, String algorithmName, String maskPath, VEMVAlgorithmConfig.MV_REESULT_IN_TYPE type) { return 0; }
    /**
     * This always gives null here, since no code in this class assigns mvInfo, including initMV().
     */
    public MVInfoBean getMVInfo() { return mvInfo; }
    public VEMVAudioInfo getMVOriginalBackgroundAudio() {
        Item it = item(mvBackgroundAudioTrackIndex);
        if (it == null) return null;
        VEMVAudioInfo info = new VEMVAudioInfo(); info.path = it.path; info.trimIn = (int) it.start; info.trimOut = (int) it.end; return info;
    }

    // ---- filters ----
    public int addTrackFilter(int trackType, int trackIndex, VEBaseFilterParam param) { return addTrackFilter(trackType, trackIndex, param, 0, -1); }
    public int addTrackFilter(int trackType, int trackIndex, VEBaseFilterParam param, Number start, Number end) {
        return put(new Item("filter", param != null ? param.filterName : null, num(start), num(end), param));
    }
    public int[] addTrackFilter(int trackType, int trackIndex, VEBaseFilterParam[] params, int[] starts, int[] ends) {
        int n = params == null ? 0 : params.length; int[] out = new int[n];
        for (int i = 0; i < n; i++) out[i] = addTrackFilter(trackType, trackIndex, params[i], starts != null && i < starts.length ? starts[i] : 0, ends != null && i < ends.length ? ends[i] : -1);
        return out;
    }
    public int updateTrackFilterParam(int filterIndex, VEBaseFilterParam param) { Item it = item(filterIndex); if (it == null) return -100; it.param = param; return 0; }
    public int updateTrackClipFilter(int clipIndex, int filterIndex, VEBaseFilterParam param) { Item it = item(filterIndex); if (it == null) return -100; it.param = param; return 0; }
    public int updateTrackFilterTime(int filterIndex, Number start, Number end) { Item it = item(filterIndex); if (it == null) return -100; it.start = num(start); it.end = num(end); return 0; }
    public int deleteFilters(int[] indexes) { if (indexes != null) for (int i : indexes) items.remove(i); return 0; }
    public int deleteFilterEffects(int[] indexes) { return deleteFilters(indexes); }
    public int addTimeEffect(int trackType, int trackIndex, VEBaseFilterParam param) { return put(new Item("time_effect", param != null ? param.filterName : null, 0, 0, param)); }
    public int deleteTimeEffect(int index) { return items.remove(index) != null ? 0 : -100; }
    public int updateSceneTime(Object param) { return 0; }
    /**
     * Keyframe data is keyed as "filter/clip/time", and the three-argument form uses clip -1. For
     * example, filter 3 at time 500 is stored under "3/-1/500". The getter below matches the
     * filter prefix and the time suffix for any clip, and returns the first hit in HashMap order.
     */
    public int setKeyFrameParam(int filterIndex, int clipIndex, Number time, String json) { keyFrameParams.put(filterIndex + "/" + clipIndex + "/" + num(time), json == null ? "" : json); return 0; }
    public int setKeyFrameParam(int filterIndex, Number time, String json) { return setKeyFrameParam(filterIndex, -1, time, json); }
    public String getKeyFrameParam(int filterIndex, Number time) {
        for (Map.Entry<String, String> e : keyFrameParams.entrySet()) if (e.getKey().startsWith(filterIndex + "/") && e.getKey().endsWith("/" + num(time))) return e.getValue();
        return null;
    }
    public int removeKeyFrameParam(int filterIndex, int clipIndex, Number time) { return keyFrameParams.remove(filterIndex + "/" + clipIndex + "/" + num(time)) != null ? 0 : -100; }
    public float getColorFilterIntensity(String path) {
        // Items are held privately and nothing here stores an "intensity" value, so this returns 0
        // for every path.
        for (Item it : items.values()) if ("filter".equals(it.kind) && path != null && path.equals(it.path) && it.values.get("intensity") instanceof Float) return (Float) it.values.get("intensity");
        return 0f;
    }
    /** Composer nodes that cannot stand beside newNodePath: none are known to this editor. */
    public int[] checkComposerNodeExclusion(String newNodePath, String oldNodePath, String nodeKey) { return new int[0]; }
    /** The clip's source path and trim, as JSON. */
    public String getClipFileInfoStringWithPath(int trackType, int trackIndex, int clipIndex, String path) {
        Item clip = trackType == 0 ? (clipIndex >= 0 && clipIndex < videoClips.size() ? videoClips.get(clipIndex) : null) : item(trackIndex);
        if (clip == null) return null;
        try {
            return new org.json.JSONObject().put("path", path != null ? path : clip.path).put("trim_in", clip.start).put("trim_out", clip.end).toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    // ---- stickers ----
    private int setSticker(int index, String key, Object value) { Item it = item(index); if (it == null) return -100; it.values.put(key, value); return 0; }
    private float floatOf(int index, String key, float def) { Item it = item(index); Object v = it == null ? null : it.values.get(key); return v instanceof Float ? (Float) v : def; }
    public int addInfoSticker(String path, String[] params) { return put(new Item("info_sticker", path, 0, 0, params)); }
    public int addInfoStickerWithBuffer() { return put(new Item("info_sticker_buffer", null, 0, 0, null)); }
    public int addInfoStickerTemplate(String path, String depend) { return put(new Item("info_sticker_template", path, 0, 0, depend)); }
    public int addEmojiSticker(String utf8) { return put(new Item("emoji", utf8, 0, 0, null)); }
    public int addImageSticker(String path, float x, float y, float w, float h) {
        int i = put(new Item("image_sticker", path, 0, 0, null)); setSticker(i, "x", x); setSticker(i, "y", y); setSticker(i, "w", w); setSticker(i, "h", h); return i;
    }
    public int addTextSticker(String json) { return put(new Item("text_sticker", null, 0, 0, json)); }
    public int updateTextSticker(int index, String json) { Item it = item(index); if (it == null) return -100; it.param = json; return 0; }
    public int removeInfoSticker(int index) { return items.remove(index) != null ? 0 : -100; }
    public int setInfoStickerTemplateParams(int index, String params) { return setSticker(index, "template_params", params); }
    public String getInfoStickerTemplateParams(int index) { Item it = item(index); return it == null ? null : (String) it.values.get("template_params"); }
    public int setInfoStickerScale(int index, float scale) { return setSticker(index, "scale", scale); }
    public float getInfoStickerScale(int index) { return floatOf(index, "scale", 1f); }
    public int setInfoStickerPosition(int index, float x, float y) { setSticker(index, "x", x); return setSticker(index, "y", y); }
    public int getInfoStickerPosition(int index, float[] out) {
        if (item(index) == null) return -100;
        if (out != null && out.length > 1) { out[0] = floatOf(index, "x", 0f); out[1] = floatOf(index, "y", 0f); }
        return 0;
    }
    public int setInfoStickerRotation(int index, float degree) { return setSticker(index, "rotation", degree); }
    public float getInfoStickerRotate(int index) { return floatOf(index, "rotation", 0f); }
    public int setInfoStickerFlip(int index, boolean x, boolean y) { setSticker(index, "flip_x", x); return setSticker(index, "flip_y", y); }
    public int setInfoStickerAlpha(int index, float alpha) { return setSticker(index, "alpha", alpha); }
    public int setInfoStickerLayer(int index, int layer) { Item it = item(index); if (it == null) return -100; it.layer = layer; return 0; }
    public int setInfoStickerTime(int index, Number start, Number end) { Item it = item(index); if (it == null) return -100; it.start = num(start); it.end = num(end); return 0; }
    public boolean getInfoStickerVisible(int index) { Item it = item(index); return it != null && it.visible; }
    public int setInfoStickerVisible(int index, boolean visible) { Item it = item(index); if (it == null) return -100; it.visible = visible; return 0; }
    public boolean isInfoStickerAnimatable(int index) { Item it = item(index); return it != null && it.values.containsKey("animation"); }
    public int setStickerAnimation(int index, boolean loop, String inAnim, Number inDuration, String outAnim, Number outDuration) {
        return setSticker(index, "animation", Arrays.asList(loop, inAnim, num(inDuration), outAnim, num(outDuration)));
    }
    private float[] boundingBox(int index) {
        float x = floatOf(index, "x", 0f), y = floatOf(index, "y", 0f), w = floatOf(index, "w", 0f), h = floatOf(index, "h", 0f);
        // The stored x and y are taken as the centre and w and h as the size; only image stickers
        // get w and h, so other stickers give a zero-size box at their position. For example, x
        // 0.5, y 0.5, w 0.2 and h 0.4 give [0.4, 0.3, 0.6, 0.7]. Rotation is never applied, so
        // both bounding-box getters return the same box.
        return new float[]{x - w / 2, y - h / 2, x + w / 2, y + h / 2};
    }
    public float[] getInfoStickerBoundingBox(int index) { return item(index) == null ? null : boundingBox(index); }
    public float[] getInfoStickerBoundingBoxWithoutRotate(int index) { return item(index) == null ? null : boundingBox(index); }
    public int beginInfoStickerPin(int index) { return setSticker(index, "pin_state", 1); }
    public int cancelInfoStickerPin(int index) { return setSticker(index, "pin_state", 0); }
    public int getInfoStickerPinState(int index) { Item it = item(index); Object v = it == null ? null : it.values.get("pin_state"); return v instanceof Integer ? (Integer) v : 0; }
    public int getInfoStickerPinData(int index, ByteBuffer[] out) {
        Item it = item(index); Object v = it == null ? null : it.values.get("pin_data");
        if (!(v instanceof byte[])) return -100;
        if (out != null && out.length > 0) out[0] = ByteBuffer.wrap((byte[]) v);
        return 0;
    }
    public int restoreInfoStickerPinWithData(int index, ByteBuffer data) {
        byte[] bytes = null;
        // The buffer is read through a duplicate so that the caller's position is left alone; only
        // the bytes from its position to its limit are kept.
        if (data != null) { ByteBuffer d = data.duplicate(); bytes = new byte[d.remaining()]; d.get(bytes); }
        return setSticker(index, "pin_data", bytes);
    }
    public int setInfoStickerBufferCallback(VEListener.VEInfoStickerBufferListener l) { return 0; }
    public int setSrtInfo(int index, Number start, String srt) { setSticker(index, "srt_start", num(start)); return setSticker(index, "srt", srt); }
    public int setSrtFont(int index, String font) { return setSticker(index, "srt_font", font); }
    public int setSrtColor(int index, int color) { return setSticker(index, "srt_color", color); }
    public int setSrtInitialPosition(int index, float x, float y) { setSticker(index, "srt_x", x); return setSticker(index, "srt_y", y); }
    public int setSrtAudioInfo(int index, int audioIndex, Number start, Number trimIn, Number trimOut, boolean loop) { return setSticker(index, "srt_audio", audioIndex); }
    public int setSrtManipulateState(int index, boolean state) { return setSticker(index, "srt_manipulate", state); }
    public int getSrtInfoStickerInitPosition(int index, float[] out) {
        if (item(index) == null) return -100;
        if (out != null && out.length > 1) { out[0] = floatOf(index, "srt_x", 0f); out[1] = floatOf(index, "srt_y", 0f); }
        return 0;
    }

    // ---- export ----
    /** Remuxing (copying the streams without re-encoding) needs a single clip with nothing applied on it. */
    public boolean isEnableRemuxVideo(VEVideoEncodeSettings settings) {
        // The encode settings are ignored. Any stored item that is not a plain video clip blocks
        // remuxing, including audio tracks, filters, stickers and transitions.
        if (videoClips.size() != 1) return false;
        for (Item it : items.values()) if (!"video".equals(it.kind)) return false;
        return true;
    }

    public boolean compile(String outVideoPath, String outAudioPath, VEVideoEncodeSettings settings) { return compile(outVideoPath, outAudioPath, settings, (VEListener.VEEditorCompileListener) null); }

    /** Writes outVideoPath from the first input clip's bytes; the audio path, when given, gets the first audio track's bytes. */
    private volatile boolean compileCancelled;

    /** Asks a running compile to stop: its output file is removed and the compile answers false. */
    public int cancelCompile() { compileCancelled = true; return 0; }

    public boolean compile(String outVideoPath, String outAudioPath, VEVideoEncodeSettings settings, VEListener.VEEditorCompileListener listener) {
        compileCancelled = false;
        // Compiling runs synchronously on the caller's thread and only copies files; nothing is
        // encoded, so the output has the first clip's bytes whatever the trims, filters or
        // settings.
        File src = videoClips.isEmpty() || videoClips.get(0).path == null ? null : new File(videoClips.get(0).path);
        if (outVideoPath == null || src == null || !src.isFile()) {
            if (listener != null) listener.onCompileError(-100, -1, 0f, "no input clip");
            return false;
        }
        try {
            copy(src, new File(outVideoPath));
            if (outAudioPath != null) {
                for (Item it : items.values()) {
                    // The first audio item in HashMap order whose file exists is copied, and the
                    // rest are skipped.
                    if ("audio".equals(it.kind) && it.path != null && new File(it.path).isFile()) { copy(new File(it.path), new File(outAudioPath)); break; }
                }
            }
        } catch (IOException e) {
            if (listener != null) listener.onCompileError(-101, -1, 0f, e.getMessage());
            return false;
        }
        // Cancellation is only checked after the copy finishes. A cancelCompile() from another
        // thread during the copy deletes the finished file, and the listener gets neither an error
        // nor a done call.
        if (compileCancelled) {
            compileCancelled = false;
            new File(outVideoPath).delete();
            return false;
        }
        if (listener != null) { listener.onCompileProgress(1f); listener.onCompileDone(); }
        return true;
    }

    public boolean compile(String outVideoPath, String outAudioPath, VEVideoEncodeSettings settings, VEAudioEncodeSettings audioSettings, VEListener.VEEditorCompileListener listener) {
        return compile(outVideoPath, outAudioPath, settings, listener);
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }

    // ---- brush ----
    public int processTouchDownEvent(float x, float y, VEGestureType type) { return 0; }
    public int processTouchUpEvent(float x, float y, VEGestureType type) { return 0; }
    public int processPanEvent(float x, float y, float dx, float dy, float factor) { return 0; }
    /**
     * Nothing in this class adds a stroke, and touch and pan events draw nothing. As a result
     * is2DBrushEmpty() stays true, undo does nothing and end2DBrush writes no file.
     */
    public int begin2DBrush() { brushStrokes = 0; return 0; }
    public int set2DBrushColor(int color) { return 0; }
    public int set2DBrushSize(float size) { return 0; }
    public int set2DBrushCanvasAlpha(float alpha) { return 0; }
    public boolean is2DBrushEmpty() { return brushStrokes == 0; }
    public int undo2DBrush() { if (brushStrokes > 0) brushStrokes--; return 0; }
    public int get2DBrushStrokeCount() { return brushStrokes; }
    public int end2DBrush(String path) { return 0; }

    // ---- static ----
    public static VELoudnessDetectResult[] detectAudioLoudness(String[] paths, int[] trimIn, int[] trimOut) {
        // No audio is read: each path gets a default-built result, and trim arrays are ignored.
        int n = paths == null ? 0 : paths.length;
        VELoudnessDetectResult[] out = new VELoudnessDetectResult[n];
        for (int i = 0; i < n; i++) out[i] = new VELoudnessDetectResult();
        return out;
    }
    public static void enableHighSpeed(boolean enable) {}
    public static void setEnableEffectCanvas(boolean enable) {}
    public static void setEnableEffectTransition(boolean enable) {}
    public static void setMaxImageBufferCount(int count) {}
    public static void setOptConfig(int config) {}
}
