/*
 * Combines several video players and audio players into one recording. Video frames are drawn with
 * OpenGL onto an on-screen surface and into a VmVideoRecorder, and audio data goes to the same
 * recorder. The work is split across three named looper threads: GL_THREAD owns the EGL and
 * drawing calls, CURRENT_TIME runs a 10 ms tick, and SYNC_PLAY_THREAD starts synced players late.
 * The tick advances the recording clock, fades audio and decides which players may join the
 * output. A caller sets the surface, adds players and start times, optionally syncs them, then
 * calls startRecording; input can be added once every audio player and the recorder report
 * prepared. stopRecording either tears everything down or first plays a closing video.
 */
package com.dranoto.dsg.mmas.api.advancevideomixer;

import android.opengl.GLES20;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the frame listener of every media player it plays and as the audio data listener
 * of every audio player, so decoded frames and audio reach the recorder through this object.
 */
public class AdvanceVideoMixer implements VmMediaPlayer.VmOnFrameAvailableListener,
		VmAudioPlayer.OnAudioDataAvaiableListener {

	private static final String TAG = "com.dranoto.dsg.mmas.api.advancevideomixer.AdvanceVideoMixer";
	/**
	 * Fade lengths are in milliseconds and are multiplied by 1,000,000 to compare with the
	 * nanosecond clock; with 1000, volume reaches 1 after one second of recording.
	 */
	private float audioFadeIn = 1000;// fade in: audio fade time in ms
	private float audioFadeOut = 1000;// fade out: audio fade time in ms
	private VmVideoRecorder videoRecorder;
	private SurfaceHolder outputSurfaceHolder;
	private EGLSetup eglSetup;
	private VmTextureRender normalTextureRender;
	private VmTextureRender externalTextureRender;
	/**
	 * Smallest offset plus start time among synced players, in microseconds; subtracting it gives
	 * the earliest synced player a threshold of zero.
	 */
	private long minSyncTime;
	private OutputParam outputParam;
	private OnProgressUpdateListener listener;
	/**
	 * Recording clock in nanoseconds; it advances only while at least one frame is on the output
	 * list, so time with nothing shown does not count.
	 */
	private long currentTimeNs;
	private long lastCurrentTimeNs;
	private VmMediaEditor mediaEditor;
	private static final String GL_THREAD = "AdvanceVideoMixer.GL_THREAD";
	private static final String SYNC_PLAY_THREAD = "AdvanceVideoMixer.SYNC_PLAY_THREAD";
	private static final String CURRENT_TIME = "AdvanceVideoMixer.CURRENT_TIME";
	/**
	 * Media players currently allowed to join the output, rebuilt by the clock tick and handed to
	 * the can-add listener.
	 */
	private List<VmMediaPlayer> canTouch;
	/**
	 * Offset per synced player in microseconds, stored as minus the position each player had when
	 * synced; differences between entries keep the players aligned.
	 */
	private Map<VmPlayer, Long> syncedMediaPlayers;
	/**
	 * Delayed play tasks posted by playSynced, kept so stopSynced can cancel them.
	 */
	private List<Runnable> runnables;
	/**
	 * Start position per player in microseconds, as set by setStartTime.
	 */
	private Map<VmPlayer, Long> startTimes;
	VmTransitionFrame transitionFrame;
	private OnCanAddStateChangedListener onCanAddStateChangedListener;
	private List<VmMediaPlayer> mediaPlayers;
	private List<VmAudioPlayer> audioPlayers;
	private State state;

	/**
	 * Frames drawn on each pass; the list also serves as the lock shared by the clock tick and
	 * drawing.
	 */
	List<VmFrame> addToOutputList;

	/**
	 * Clock value when the closing video was added; -1 means no fade-out is under way.
	 */
	private long currentTimeNsEnding;

	public AdvanceVideoMixer() {
		mediaPlayers = new ArrayList<VmMediaPlayer>();
		audioPlayers = new ArrayList<VmAudioPlayer>();
		state = new State();
		canTouch = new ArrayList<VmMediaPlayer>();
		syncedMediaPlayers = new HashMap<VmPlayer, Long>();
		runnables = new ArrayList<Runnable>();
		startTimes = new HashMap<VmPlayer, Long>();
		currentTimeNsEnding = -1;
		addToOutputList = new ArrayList<VmFrame>();
		mediaEditor = new VmMediaEditor();
	}

	/**
	 * Runs after every earlier player has stopped: it plays the closing video from startTimeMs,
	 * converted to microseconds, and shuts the whole mix down on GL_THREAD when that video
	 * completes.
	 */
	private void addFinalVideo(final String finalVideoFile, final long startTimeMs) {
		// Marks the fade-out start, so the clock tick ramps audio volume down from 1 over
		// audioFadeOut.
		currentTimeNsEnding = currentTimeNs;
		audioFadeOut = 1000;
		final VmMediaPlayer mediaPlayer = new VmMediaPlayer();
		mediaPlayer.init(finalVideoFile);
		addMediaPlayer(mediaPlayer);
		mediaPlayer.setEglSetup(eglSetup, GL_THREAD);
		mediaPlayer.setOnFrameAvailableListener(this);
		mediaPlayer.play(false, true, startTimeMs*1000);
		mediaPlayer.setOnCompleListener(new VmMediaPlayer.OnCompleListener() {

			@Override
			public void onComplete() {
				// Cleared first so completion is handled only once.
				mediaPlayer.setOnCompleListener(null);
				LooperThread.post(GL_THREAD, new Runnable() {

					@Override
					public void run() {
						removeFromOutput(mediaPlayer);
						// The surface is released and the recorder stopped before the clock thread
						// quits and the players stop.
						eglSetup.destroySurface(outputSurfaceHolder);
						videoRecorder.stopRecording();
						LooperThread.quit(CURRENT_TIME);
						synchronized (mediaPlayers) {
						for (VmMediaPlayer player : mediaPlayers) {
							player.stop(null);
						}
						mediaPlayers.remove(mediaPlayer);
						}
						for (VmAudioPlayer player : audioPlayers) {
							player.stop();
						}
					}
				});

			}
		});
		addToOutput(mediaPlayer);
	}

	/**
	 * Example: offsets -5000 and -2000 with no start times give minSyncTime -5000; with no synced
	 * players it stays Long.MAX_VALUE.
	 */
	private void calculateMinSyncTime() {
		minSyncTime = Long.MAX_VALUE;
		for (VmPlayer player : syncedMediaPlayers.keySet()) {
			Long time = syncedMediaPlayers.get(player);
			Long startTime = startTimes.get(player);
			if (startTime == null) {
				startTime = 0l;
			}
			long timeUs = time + startTime;
			if (minSyncTime > timeUs)
				minSyncTime = timeUs;
		}
	}

	/**
	 * A looped player qualifies only when the output allows looping; a non-looped player always
	 * qualifies.
	 */
	private boolean canAddCondition(VmMediaPlayer player) {
		boolean result = outputParam.loopVideo;
		if (result == false) {
			result = !player.isLooped();
		}
		return result;
	}

	private void initEgl() {
		eglSetup = new EGLSetup(outputParam.width, outputParam.height);
		eglSetup.createSurface(outputSurfaceHolder);
		externalTextureRender = new VmTextureRender(VmTextureRender.TextureType.EXTERNAL);
		externalTextureRender.validate();
		normalTextureRender = new VmTextureRender(VmTextureRender.TextureType.NORMAL);
		normalTextureRender.validate();
	}

	/**
	 * Synchronized on the mixer because audio players and the recorder report prepared through
	 * callbacks. When the last pending component reports, the state moves to CAN_ADD_INPUT and
	 * canTouch is emptied, so the next tick re-adds eligible players and notifies the listener
	 * with the full list.
	 */
	private synchronized void onComponentPrepared(final List<Object> componentsToPrepare,
			Object component) {
		componentsToPrepare.remove(component);
		if (componentsToPrepare.isEmpty()) {
			synchronized (state) {
				state.state = State.StateEnum.CAN_ADD_INPUT;
				canTouch.clear();// clear any touched before
			}
		}
	}

	/**
	 * One tick of the CURRENT_TIME loop; it reposts runnable 10 ms later, so it keeps running
	 * until that thread is quit.
	 */
	private void setCurrentRecorderTime(final Runnable runnable) {
		synchronized (addToOutputList) {
			long nowTime = System.nanoTime();
			// lastCurrentTimeNs is updated even while output is empty, so a paused stretch is
			// skipped rather than added later.
			if (!addToOutputList.isEmpty()) {
				currentTimeNs += nowTime - lastCurrentTimeNs;
			}
			lastCurrentTimeNs = nowTime;
			boolean needReNotify = false;
			for (VmAudioPlayer player : audioPlayers) {
				// Audio plays only while the output is non-empty, matching the clock.
				player.setPlay(!addToOutputList.isEmpty());
				if(currentTimeNsEnding>0){
				// Example: 250 ms after the closing video was added, the level is 1 - 250,000,000
				// / 1,000,000,000 = 0.75.
				player.setVolumeLevel(1 -(currentTimeNs-currentTimeNsEnding)*1f / (audioFadeOut * 1000 * 1000));
				}
				else{
					// Example: at 500 ms of recording the level is 0.5; after one second the value
					// passed is above 1.
					player.setVolumeLevel(currentTimeNs*1f / (audioFadeIn * 1000 * 1000));
				}
			}
			synchronized (mediaPlayers) {
				for (VmMediaPlayer player : mediaPlayers) {
				synchronized (canTouch) {
						if (syncedMediaPlayers.containsKey(player)) {
							Long syncTime = syncedMediaPlayers.get(player);
							if (syncTime == null) {
								syncTime = 0l;
							}
							Long startTime = startTimes.get(player);
							if (startTime == null) {
								startTime = 0l;
							}
							// Thresholds are in microseconds, times 1000 for nanoseconds. Example:
							// offsets -5000 and -2000 with minSyncTime -5000 make the second
							// player eligible once the clock reaches 3,000,000 ns.
							if (currentTimeNs >= (syncTime - minSyncTime + startTime) * 1000) {
								if (!canTouch.contains(player)
										&& canAddCondition(player)) {
									canTouch.add(player);
									needReNotify = true;
								}
							}
						} else {
							// A player that is not synced becomes eligible at once.
							if (!canTouch.contains(player)
									&& canAddCondition(player)) {
								canTouch.add(player);
								needReNotify = true;
							}
						}
						// With looping off, a looped player is taken back out of canTouch even if
						// it was added above.
						if(outputParam.loopVideo==false&&player.isLooped()){
							if(canTouch.contains(player)){
								canTouch.remove(player);
								needReNotify = true;
							}
						}
					}
					// A looped player that is neither shown nor eligible is paused so it does not
					// keep playing.
					if(outputParam.loopVideo==false&&!addToOutputList.contains(player) && !canTouch.contains(player) && player.isLooped()){
						player.pause();
					}
				}
			}
			synchronized (state) {
				// The listener is called only in CAN_ADD_INPUT; earlier changes are not reported,
				// but canTouch is cleared on entering that state so they are reported then.
				if (needReNotify) {
					if (onCanAddStateChangedListener != null
							&& state.state == State.StateEnum.CAN_ADD_INPUT) {
						onCanAddStateChangedListener
								.onCanAddStateChanged(canTouch);
					}
				}
			}
		}// end of synchronized(addToOutputList){
		// Posted after the lock is released.
		LooperThread.getHandler(CURRENT_TIME).postDelayed(runnable, 10);
	}

	/**
	 * Runs on GL_THREAD after initEgl, because players and the recorder receive the EGL setup
	 * here.
	 */
	private void startRecording() {
		videoRecorder = null;
		final List<Object> componentsToPrepare = new ArrayList<Object>();
		canTouch.clear();
		// Only computed here, so later sync changes do not affect thresholds until the next
		// recording starts.
		calculateMinSyncTime();
		synchronized (mediaPlayers) {
		for (VmMediaPlayer player : mediaPlayers) {
			player.setEglSetup(eglSetup, GL_THREAD);
			player.setOnFrameAvailableListener(this);
			Long startTime = startTimes.get(player);
			// Video players start from their start time at once; only the audio players and the
			// recorder are tracked in componentsToPrepare.
			player.play(true, false, startTime != null ? startTime : 0);
		}
		}
		for (VmAudioPlayer player : audioPlayers) {
			componentsToPrepare.add(player);
			Long startTime = startTimes.get(player);
			player.prepare(false, false, startTime != null ? startTime : 0,
					new OnComponentPreparedListener() {

						@Override
						public void onPrepared(Object component) {
							onComponentPrepared(componentsToPrepare, component);
						}
					});
			player.setOnAudioDataAvaiableListener(this);
		}
		videoRecorder = new VmVideoRecorder();
		// The audio track is enabled only when at least one audio player exists.
		videoRecorder.setScopeEnableAudio(!audioPlayers.isEmpty());
		// The recorder is added before startRecording, so its prepared callback always finds it in
		// the list.
		componentsToPrepare.add(videoRecorder);
		videoRecorder.init(outputParam, listener);
		videoRecorder.setEglSetup(eglSetup, GL_THREAD);
		videoRecorder.startRecording(new OnComponentPreparedListener() {

			@Override
			public void onPrepared(Object component) {
				onComponentPrepared(componentsToPrepare, component);
			}
		});
	}

	/**
	 * If both players are already synced, nothing changes. If one side is synced, every offset
	 * shifts so that side's offset becomes minus its given time, keeping the gaps, and the other
	 * side gets minus its time. Example: p1 at -5000, sync(p1, p3, 6000, 1000) shifts all by
	 * -1000, so p1 is -6000 and p3 is -1000.
	 */
	private void sync(final VmPlayer player1, final VmPlayer player2,
			long currentTimeUs1, long currentTimeUs2) {
		if (syncedMediaPlayers.keySet().contains(player1)
				&& syncedMediaPlayers.keySet().contains(player2)) {
			return;
		}
		Log.i(TAG, String.format("::sync: mediaPlayer1=%s,mediaPlayer2=%s",
				player1, player2));
		Log.i(TAG, String.format(
				"::sync: currentTimeUs1=%d,currentTimeUs2=%d", currentTimeUs1,
				currentTimeUs2));
		if (syncedMediaPlayers.keySet().contains(player1)) {
			long shift = -syncedMediaPlayers.get(player1) - currentTimeUs1;
			for (VmPlayer mp : syncedMediaPlayers.keySet()) {
				long syncTime = syncedMediaPlayers.get(mp);
				syncTime += shift;
				syncedMediaPlayers.put(mp, syncTime);
			}
			syncedMediaPlayers.put(player2, -currentTimeUs2);
		} else if (syncedMediaPlayers.keySet().contains(player2)) {
			long shift = -syncedMediaPlayers.get(player2) - currentTimeUs2;
			for (VmPlayer mp : syncedMediaPlayers.keySet()) {
				long syncTime = syncedMediaPlayers.get(mp);
				syncTime += shift;
				syncedMediaPlayers.put(mp, syncTime);
			}
			syncedMediaPlayers.put(player1, -currentTimeUs1);
		} else {
			syncedMediaPlayers.put(player1, -currentTimeUs1);
			syncedMediaPlayers.put(player2, -currentTimeUs2);
		}
		for (VmPlayer mp : syncedMediaPlayers.keySet()) {
			Log.i(TAG, String.format("::sync: %s,%d", mp,
					syncedMediaPlayers.get(mp)));
		}
	}

	/**
	 * Called by a media player when a frame is decoded; it draws only when every frame from
	 * mediaEditor is ready, and it always returns false.
	 */
	@Override
	public boolean OnFrameAvailable(VmMediaPlayer vmMediaPlayer) {
		synchronized (addToOutputList) {
			boolean allReady = true;
			List<VmFrame> frames = mediaEditor.mediaPlayers();
			for (VmFrame frame : frames) {
				if (frame.isFrameReady() == false) {
					allReady = false;
					break;
				}
			}
			if (allReady) {
				if (mediaEditor.hasMedia()) {
					// The scene is drawn twice: once to the screen surface and swapped, then into
					// the recorder's surface stamped with currentTimeNs.
					eglSetup.makeCurrent(outputSurfaceHolder);
					int width = outputSurfaceHolder.getSurfaceFrame()
							.width();
					int height = outputSurfaceHolder.getSurfaceFrame()
							.height();

					for (VmFrame frame : addToOutputList) {
						frame.prepare();
					}

					GLES20.glViewport(0, 0, width, height);
					VmTextureRender.clearFrame();
					mediaEditor.drawFrames(addToOutputList,
							externalTextureRender, normalTextureRender);
					eglSetup.swapBuffers(outputSurfaceHolder);

					videoRecorder.beforeDrawFrame(currentTimeNs);
					VmTextureRender.clearFrame();
					mediaEditor.drawFrames(addToOutputList,
							externalTextureRender, normalTextureRender);
					videoRecorder.afterDrawFrame();
				}
				// Waking each player's render lock lets decoders waiting there continue; when not
				// all frames are ready, no player is woken here.
				synchronized (mediaPlayers) {
				for (VmMediaPlayer player : mediaPlayers) {
					synchronized (player.getRenderLock()) {
						player.getRenderLock().notifyAll();
					}
				}
				}
			}

			return false;
		}
	}

	public void addAudioPlayer(VmAudioPlayer vmAudioPlayer) {
		audioPlayers.add(vmAudioPlayer);
	}

	/**
	 * 
	 * @param vmMediaPlayer
	 *            to add
	 */
	public void addMediaPlayer(VmMediaPlayer vmMediaPlayer) {
		synchronized (mediaPlayers) {
			mediaPlayers.add(vmMediaPlayer);
		}
	}

	/**
	 * Adding a frame resumes it, and its synced partners, before mediaEditor sees the new list.
	 */
	public void addToOutput(VmFrame frame) {
		synchronized (addToOutputList) {
			addToOutputList.add(frame);
			resume(frame);
			mediaEditor.onAddToOutputListChanged(addToOutputList, true);
		}
	}

	/**
	 * Indices follow mediaPlayers order; only one transition frame is kept, so a second call
	 * replaces the reference to the first.
	 */
	public void addTransition(int index1, int index2) {
		VmMediaPlayer player1 = mediaPlayers.get(index1);
		VmMediaPlayer player2 = mediaPlayers.get(index2);
		transitionFrame = new VmTransitionFrame(player1, player2);
		addToOutput(transitionFrame);
	}

	/**
	 * Runs on GL_THREAD and relies on the eglSetup made by startRecording; it creates a surface,
	 * shows one cleared frame and releases it again.
	 */
	public void clearSurface(final SurfaceHolder outputSurface) {
		LooperThread.post(GL_THREAD, new Runnable() {

			@Override
			public void run() {
				eglSetup.createSurface(outputSurface);
				eglSetup.makeCurrent(outputSurface);
				GLES20.glViewport(0, 0, outputSurface.getSurfaceFrame()
						.width(), outputSurface.getSurfaceFrame().height());
				VmTextureRender.clearFrame();
				eglSetup.swapBuffers(outputSurface);
				eglSetup.destroySurface(outputSurface);
			}
		});
	}

	public int getNumberOfOutputMedia() {
		synchronized (addToOutputList) {
			return addToOutputList.size();
		}
	}

	public OnCanAddStateChangedListener getOnCanAddStateChangedListener() {
		return onCanAddStateChangedListener;
	}

	/**
	 * Audio from any audio player goes straight to the recorder, so recording must have started.
	 */
	@Override
	public void onAudioDataAvaiable(byte[] buffer, int size, int offset) {
		videoRecorder.addAudioFrame(buffer, size, offset);
	}

	/**
	 * A synced frame is paused, together with every other synced frame, only when none of them is
	 * still on output; otherwise nothing is paused.
	 */
	public void pause(VmFrame frame) {
		if (syncedMediaPlayers.containsKey(frame)) {
			boolean allPause = true;
			for (VmPlayer player : syncedMediaPlayers.keySet()) {
				if (addToOutputList.contains(player)) {
					allPause = false;
					break;
				}
			}
			if (allPause) {
				for (VmPlayer player : syncedMediaPlayers.keySet()) {
					if (player instanceof VmFrame)
						((VmFrame) player).pause();
				}
			}
		} else {
			frame.pause();
		}
	}

	/**
	 * Each synced player goes to shift minus its own offset. Example: offsets -5000 and -2000,
	 * playSynced(p1, 6000) gives shift 1000, so p2 starts at 3000. A negative result means a later
	 * start: that player plays from 0 after -seekUs/1000 ms on SYNC_PLAY_THREAD. mediaPlayer must
	 * already be synced.
	 */
	public void playSynced(final VmMediaPlayer mediaPlayer, long currentTimeUs) {
		long shift = currentTimeUs + syncedMediaPlayers.get(mediaPlayer);
		for (final VmPlayer mp : syncedMediaPlayers.keySet()) {
			long seekUs = shift - syncedMediaPlayers.get(mp);
			Log.i(TAG, String.format("::playSynced: seekUs=%d,shift=%d", seekUs,
					shift));
			if (seekUs >= 0)
				mp.play(false, true, seekUs);
			else {
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						synchronized (runnables) {
							// Removes itself, so stopSynced does not try to cancel a task that has
							// already run.
							runnables.remove(this);
						}
						mp.play(false, true, 0);
					}
				};
				synchronized (runnables) {
					runnables.add(runnable);
				}
				LooperThread.getHandler(SYNC_PLAY_THREAD).postDelayed(
						runnable, -seekUs / 1000);
			}
		}
	}

	public void removeAudioPlayer(VmAudioPlayer vmAudioPlayer) {
		audioPlayers.remove(vmAudioPlayer);
	}

	/**
	 * The index is taken before removal so mediaEditor knows where the frame sat; it is -1 when
	 * the frame was absent.
	 */
	public void removeFromOutput(VmFrame frame) {
		// Handle Output List
		synchronized (addToOutputList) {
			int index = addToOutputList.indexOf(frame);
			addToOutputList.remove(frame);
			mediaEditor.onRemoveFromOutput(index, frame, addToOutputList, this,
					true);
		}
	}

	public boolean removeMediaPlayer(VmMediaPlayer vmMediaPlayer) {
		synchronized (mediaPlayers) {
			return mediaPlayers.remove(vmMediaPlayer);
		}
	}

	public void removeOutputSurface(SurfaceHolder outputSurface) {
		this.outputSurfaceHolder = null;
	}

	/**
	 * The indices are not used; this removes the last frame made by addTransition.
	 */
	public void removeTransition(int index1, int index2) {
		removeFromOutput(transitionFrame);
	}

	/**
	 * For a synced frame, every synced frame resumes now or, if its threshold is still ahead,
	 * after the remaining nanoseconds. Example: a threshold of 3000 us with the clock at 1,000,000
	 * ns resumes after 2,000,000 ns.
	 */
	public void resume(VmFrame frame) {
		if (syncedMediaPlayers.containsKey(frame)) {
			for (VmPlayer player : syncedMediaPlayers.keySet()) {
				Long syncTime = syncedMediaPlayers.get(player);
				Long startTime = startTimes.get(player);
				if (startTime == null) {
					startTime = 0l;
				}
				Log.i(TAG, String.format("::resume: sync=%d,%d,%d,min=%d",
						syncTime, startTime, currentTimeNs, minSyncTime));
				if (player instanceof VmFrame) {
					VmFrame frame1 = (VmFrame) player;
					if (currentTimeNs >= (syncTime - minSyncTime + startTime) * 1000)
						frame1.resume();
					else {
						frame1.resumeAfter((syncTime - minSyncTime + startTime)
								* 1000 - currentTimeNs);
					}
				}
			}
		} else {
			frame.resume();
		}
	}

	/**
	 * Same arithmetic as playSynced, but a player whose position would be negative seeks to 0
	 * instead of waiting.
	 */
	public void seekSynced(VmMediaPlayer mediaPlayer, long currentTimeUs) {
		long shift = currentTimeUs + syncedMediaPlayers.get(mediaPlayer);
		for (final VmPlayer mp : syncedMediaPlayers.keySet()) {
			long seekUs = shift - syncedMediaPlayers.get(mp);
			Log.i(TAG, String.format("::seekSynced: seekUs=%d", seekUs));
			if (seekUs >= 0) {
				mp.seek(seekUs);
			} else {
				mp.seek(0);
			}
		}
	}

	public void setOnCanAddStateChangedListener(
			OnCanAddStateChangedListener onCanAddStateChangedListener) {
		this.onCanAddStateChangedListener = onCanAddStateChangedListener;
	}

	public void setOutputSurface(SurfaceHolder outputSurface) {
		this.outputSurfaceHolder = outputSurface;
	}

	/**
	 * 
	 * @param targetPlayer
	 * @param time
	 *            in us
	 */
	public void setStartTime(VmPlayer targetPlayer, long time) {
		Log.i(TAG, String.format("::setStartTime: %s,%d", targetPlayer, time));
		startTimes.put(targetPlayer, time);
	}

	public void setTransition(float factor) {
		transitionFrame.setFactor(factor);
	}

	/**
	 * The clock is reset and its loop started before GL setup is posted, so ticks can run before
	 * the players are started.
	 */
	public void startRecording(
			final OutputParam outputParam,
			final OnProgressUpdateListener listener) {
		synchronized (state) {
			state.state = State.StateEnum.RECORDING_REQUESTED;
		}

		this.outputParam = outputParam;
		this.listener = listener;

		currentTimeNsEnding = -1;
		currentTimeNs = 0;
		lastCurrentTimeNs = System.nanoTime();
		LooperThread.post(CURRENT_TIME, new Runnable() {

			@Override
			public void run() {
				setCurrentRecorderTime(this);
			}
		});
		LooperThread.post(GL_THREAD, new Runnable() {

			@Override
			public void run() {
				initEgl();
				startRecording();
			}
		});
	}

	/**
	 * With no file, everything stops on GL_THREAD. With a file, each media player is stopped and
	 * detached from EGL, and addFinalVideo runs when the last one completes; with no media players
	 * no completion runs, so the closing video is not added.
	 */
	public void stopRecording(final String finalVideoFile,final long startTimeMs) {
		synchronized (state) {
			state.state = State.StateEnum.RECORDING_STOP_REQUESTED;
		}
		if (finalVideoFile == null) {// no final video path
			LooperThread.post(GL_THREAD, new Runnable() {

				@Override
				public void run() {
					videoRecorder.stopRecording();
					LooperThread.quit(CURRENT_TIME);
					for (VmMediaPlayer player : mediaPlayers) {
						removeFromOutput(player);
						player.stop(null);
					}
					for (VmAudioPlayer player : audioPlayers) {
						player.stop();
					}
					eglSetup.destroySurface(outputSurfaceHolder);
				}
			});
		} else {
			final List<VmMediaPlayer> needToStop = new ArrayList<VmMediaPlayer>();
			for (final VmMediaPlayer mp : mediaPlayers) {
				needToStop.add(mp);
				mp.stop(new VmMediaPlayer.OnCompleListener() {

					@Override
					public void onComplete() {
						mp.setOnCompleListener(null);
						needToStop.remove(mp);
						mp.setEglSetup(null, null);
						if(needToStop.isEmpty()){
							addFinalVideo(finalVideoFile,startTimeMs);
						}
					}
				});
			}
		}

	}

	/**
	 * Stops every synced player and cancels pending delayed plays; the offsets stay until unSync.
	 */
	public void stopSynced() {
		for (VmPlayer mp : syncedMediaPlayers.keySet()) {
			mp.stop(null);
			synchronized (runnables) {
				for (Runnable runnable : runnables) {
					LooperThread.getHandler(SYNC_PLAY_THREAD)
							.removeCallbacks(runnable);
				}
			}
		}
	}

	public void sync(VmPlayer mediaPlayer1, VmPlayer mediaPlayer2) {
		sync(mediaPlayer1, mediaPlayer2, mediaPlayer1.getCurrentTimeUs(),
				mediaPlayer2.getCurrentTimeUs());
	}

	/**
	 * Each offset becomes minus that player's start time, so offset plus start time is 0 for all,
	 * giving minSyncTime 0 and zero thresholds. The reference is the first audio player, else the
	 * first media player; without audio players at least one media player is required.
	 */
	public void syncAllAtStarTime() {
		syncedMediaPlayers.clear();
		Long startTime;
		if (audioPlayers.isEmpty()) {
			VmMediaPlayer mp0 = mediaPlayers.get(0);
			startTime = startTimes.get(mp0);
			if (startTime == null) {
				startTime = 0l;
			}
			// Starts at 1 to skip the reference player itself.
			for (int i = 1; i < mediaPlayers.size(); i++) {
				VmMediaPlayer mp2 = mediaPlayers.get(i);
				Long startTime2 = startTimes.get(mp2);
				if (startTime2 == null) {
					startTime2 = 0l;
				}
				sync(mp0, mp2, startTime, startTime2);
			}
		} else {
			VmAudioPlayer ap0 = audioPlayers.get(0);
			startTime = startTimes.get(ap0);
			if (startTime == null) {
				startTime = 0l;
			}
			for (int i = 0; i < mediaPlayers.size(); i++) {
				VmMediaPlayer mp2 = mediaPlayers.get(i);
				Long startTime2 = startTimes.get(mp2);
				if (startTime2 == null) {
					startTime2 = 0l;
				}
				sync(ap0, mp2, startTime, startTime2);
			}
		}
	}

	public void unSync() {
		syncedMediaPlayers.clear();
	}

	/**
	 * Only CAN_ADD_INPUT changes behaviour, by allowing the can-add listener to run; the other
	 * values are only recorded.
	 */
	private static class State {
		private enum StateEnum {
			INIT, RECORDING_REQUESTED, CAN_ADD_INPUT, RECORDING_STOP_REQUESTED
		}

		private StateEnum state;

		State() {
			state = StateEnum.INIT;
		}
	}
}
