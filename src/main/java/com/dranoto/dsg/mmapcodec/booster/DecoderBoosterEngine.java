/*
 * Singleton that records, per media source, the microsecond spans of fast motion effects (speed at
 * least MIN_SPEED) and answers whether a sample time falls inside one. prepare must run before
 * useBooster. It opens each media path with its own MediaExtractor, selects the first video track
 * and snaps each qualifying effect interval onto sync-frame boundaries. clear drops the table,
 * after which useBooster returns false for every source.
 */
package com.dranoto.dsg.mmapcodec.booster;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.dranoto.dsg.mmap.api.videoeditor.EffectParam;
import com.dranoto.dsg.mmap.api.videoeditor.Interval;
import com.dranoto.dsg.mmap.api.videoeditor.MediaDescriptor;
import com.dranoto.dsg.mmap.api.videoeditor.MotionEffectsDescriptor;
import com.dranoto.dsg.mmap.api.videoeditor.ParamIds;
import com.dranoto.dsg.mmapcodec.CodecInitParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DecoderBoosterEngine implements Constants {
	private static final String TAG = DecoderBoosterEngine.class.getName();
	private static final int MIN_SPEED = 800;
	private static final DecoderBoosterEngine ENGINE = new DecoderBoosterEngine();
	private Media medias[];
	private boolean support = false;

	/**
	 * Use getEngine to obtain the instance.
	 */
	private DecoderBoosterEngine() {
	}

	public static DecoderBoosterEngine getEngine() {
		return ENGINE;
	}
	
	/**
	 * Returns the first segment's value from the first uniform speed parameter, or 100 when the
	 * effect has no such parameter.
	 */
	private int getSpeedValue(MotionEffectsDescriptor motionEffect) {
		if (motionEffect.paramList != null) {
			for (EffectParam effectParam : motionEffect.paramList) {
				if (effectParam.paramId == ParamIds.MVVEMotionEffects_Uniform.EUniform_Speed
						.ordinal()) {
					return effectParam.seg[0].value;
				}
			}
		}
		
		return 100;
	}

	/**
	 * clear the object for next usage
	 */
	public void clear() {
		medias=null;
		support=false;
	}

	public boolean isSupport() {
		return support;
	}

	/**
	 * prepare the decoder model.
	 * 
	 * @param mtDescriptors
	 */
	public void prepare(MediaDescriptor[] mtDescriptors) {
		Log.i(TAG, String.format("::prepare: %s", "+"));

		// support is set before any media is opened and stays true even if some paths fail to
		// load.
		support = true;

		medias = new Media[mtDescriptors.length];
		String lookFor = "video/";
		for (int i = 0; i < mtDescriptors.length; i++) {
			// Each entry is created before the extractor opens, so a source whose path throws
			// IOException keeps an empty interval list and never uses the booster.
			medias[i] = new Media();
			MediaExtractor mediaExtractor = null;
			try {
				mediaExtractor = new MediaExtractor();
				mediaExtractor.setDataSource(mtDescriptors[i].mediaPath);

				// select the first video track
				for (int j = 0; j < mediaExtractor.getTrackCount(); j++) {
					MediaFormat format = mediaExtractor.getTrackFormat(j);
					String mime = format.getString(MediaFormat.KEY_MIME);

					if (mime.startsWith(lookFor)) {
						mediaExtractor.selectTrack(j);
						break;
					}
				}

				if (mtDescriptors[i].motionEffects != null) {
					for (int c = 0; c < mtDescriptors[i].motionEffects.length; c++) {
						MotionEffectsDescriptor motionEffect = mtDescriptors[i].motionEffects[c];
						int speed = getSpeedValue(motionEffect);
						Log.i(TAG, String.format("::prepare: %d", speed));
						
						// Speeds below 800 are skipped: 799 is skipped and 800 is recorded.
						if (speed < MIN_SPEED) {
							continue;
						}
											
						IntervalUs interval = new IntervalUs();
						Interval effectInterval = motionEffect.effectInterval;
						/*
						 *  SEEK_TO_PREVIOUS_SYNC      ---- 0
						 *  SEEK_TO_NEXT_SYNC          ---- 1
						 *  SEEK_TO_CLOSEST_SYNC       ---- 2
						 */
						mediaExtractor.seekTo(effectInterval.startTimeMSec * 1000L, 1);
						// The start moves forward to the next sync frame and the end back to the
						// previous one. For example, an effect at 2500 to 5500 ms with sync frames
						// every second gives 3000000 to 5000000 µs.
						interval.startUs = mediaExtractor.getSampleTime();

						mediaExtractor.seekTo(effectInterval.endTimeMSec * 1000L, 0);
						interval.endUs = mediaExtractor.getSampleTime();
						medias[i].motionEffects.add(interval);
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (mediaExtractor != null) {
					mediaExtractor.release();
				}
			}
		}

		Log.i(TAG, String.format("::prepare: %s", ("-")));
	}

	public boolean useBooster(long sampleTime, CodecInitParams params) {
		// mSourceId indexes medias in the order prepare received the descriptors; an out-of-range
		// id or an unprepared engine means no booster.
		if (medias == null || params.mSourceId >= medias.length) {
			return false;
		}

		Media media = medias[(int) params.mSourceId];
		if (media.motionEffects != null) {
			for (int j = 0; j < media.motionEffects.size(); j++) {
				IntervalUs intervalUs = media.motionEffects.get(j);
				// The span is half-open, so a sample exactly at endUs, the last recorded sync
				// frame, counts as outside.
				if (sampleTime >= intervalUs.startUs
						&& sampleTime < intervalUs.endUs) {
					return true;
				}
			}
		}

		return false;
	}

	private static class Media {
		List<IntervalUs> motionEffects = new ArrayList<IntervalUs>();
	}

	private static class IntervalUs {
		long startUs;
		long endUs;
	}
}
