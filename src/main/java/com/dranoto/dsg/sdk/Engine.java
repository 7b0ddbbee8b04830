/*
 * Holds process-wide rendering state in a single eagerly created instance that callers reach
 * through getInstance. The state is mode flags, a preview flag, an image cache and a GL surface
 * view reference. Each setter simply overwrites its field. The single-video flag is logged on both
 * read and write, so changes to it can be traced.
 */
package com.dranoto.dsg.sdk;

import android.util.Log;

import com.dranoto.dsg.mams.image.cache.ImageCache;
import com.dranoto.studio.view.MmsaGLSurfaceView;

public class Engine {
	private static final String TAG = Engine.class.getName();

	/**
	 * Created during class initialisation, so getInstance never returns null. The private
	 * constructor keeps this the only instance.
	 */
	private static final Engine INSTANCE = new Engine();

	private boolean advancedMode = false;
	private boolean singleVideoMode = false;
	private ImageCache imageCache;
	private MmsaGLSurfaceView mmsaGLSurfaceView;
	private boolean useAysnDecoder = false;

	private Engine() {
	}

	public static Engine getInstance() {
		return INSTANCE;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public MmsaGLSurfaceView getMmsaGLSurfaceView() {
		return mmsaGLSurfaceView;
	}

	public boolean isAdvancedMode() {
		return advancedMode;
	}

	/**
	 * Written only by setPreviewEx. The deprecated setPreview leaves it unchanged.
	 */
	private boolean preview;

	public boolean isPreview() {
		return preview;
	}

	public boolean isSingleVideoMode() {
		// Logs the instance identity along with the value, so reads can be matched against the
		// instance that setSingleVideoMode logged.
		Log.i(TAG,
				String.format("::isSingleVideoMode: %s,%b", this,
						singleVideoMode));
		return singleVideoMode;
	}

	public boolean isUseAysnDecoder() {
		return useAysnDecoder;
	}

	public void setAdvancedMode(boolean advancedMode) {
		this.advancedMode = advancedMode;
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void setMmsaGLSurfaceView(MmsaGLSurfaceView mmsaGLSurfaceView) {
		this.mmsaGLSurfaceView = mmsaGLSurfaceView;
	}

	public void setPreviewEx(boolean preview) {
		this.preview = preview;
	}

	/**
	 * Has an empty body: calling it has no effect, and isPreview keeps returning whatever
	 * setPreviewEx last stored.
	 */
	@Deprecated
	public void setPreview(boolean preview) {
	}

	public void setSingleVideoMode(boolean singleVideoMode) {
		// Logs one frame of the current thread's stack trace next to the new value, to show where
		// the flag was set. The fixed index assumes at least four frames are present.
		Log.i(TAG,
				String.format("::setSingleVideoMode: %s,%s,%b", this,
						Thread.currentThread().getStackTrace()[3],
						singleVideoMode));
		this.singleVideoMode = singleVideoMode;
	}

	public void setUseAysnDecoder(boolean useAysnDecoder) {
		this.useAysnDecoder = useAysnDecoder;
	}

}
