/*
 * Shows a shuffle preview panel with save and undo actions and can fade it out.
 * initAnimationsAndSensor builds both fade animations and an accelerometer shake detector, whose
 * listener is a ShakeListener on this option; it must run before fadeOutPreview. startSensing and
 * stopSensing then register and unregister that detector. Saving or undoing hides the panel and
 * the label, and undo also asks the editor callback to revert the shuffle.
 */
package com.ixdenex.android.view.ui.create.div;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import shake.ShakeDetector;
import com.ixdenex.android.util.AudioSessionHelper;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorCallback;

public class ShufflePreviewEditorOption implements EditorOption {

    boolean shuffleEnabled = true;

    private BaseActivity activity;
    private EditorCallback editorCallback;
    private SensorManager sensorManager;

    private AlphaAnimation panelFadeAnimation;
    private AlphaAnimation labelFadeAnimation;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    /**
     * False before initAnimationsAndSensor runs or on a device with no accelerometer, and in
     * either case both sensing methods do nothing.
     */
    private boolean sensorAvailable;

    @BindView(R.id.panel_shuffle) public View shufflePanel;
    @BindView(R.id.label_shuffle_activated) public View shuffleActiveLabel;

    /**
     * Binds against the whole activity rather than an option view, so the shuffle panel, the label
     * and both action buttons must exist in the activity's layout.
     */
    public ShufflePreviewEditorOption(BaseActivity activity, EditorCallback editorCallback) {

        this.activity = activity;
        this.editorCallback = editorCallback;

        ButterKnife.bind(this, this.activity);
    }

    /**
     * Clearing the animations as well as hiding the views stops a fade that is still running on
     * them.
     */
    private void hidePreviewViews() {

        shufflePanel.setVisibility(View.GONE);
        shuffleActiveLabel.setVisibility(View.GONE);

        shufflePanel.clearAnimation();
        shuffleActiveLabel.clearAnimation();
    }

    /**
     * The callback is also called when the activity has no progress dialog at all, or has one that
     * is not showing.
     */
    final void commitIfIdle() {

        // Skip while the activity's progress dialog is showing
        if (activity.getProgressDialog() != null && activity.getProgressDialog().isShowing()) {
            return;
        }

        editorCallback.onShufflePreviewFinished();
    }

    /**
     * Starts both fades at once: the panel fades over 15 seconds and the label over 1 second, each
     * accelerating toward the end. Throws NullPointerException if initAnimationsAndSensor has not
     * run, because both animations are still null.
     */
    public void fadeOutPreview() {

        AudioSessionHelper.vibrate(activity, 500L);
        shufflePanel.startAnimation(panelFadeAnimation);
        panelFadeAnimation.setAnimationListener(new ShufflePanelFadeListener(this));

        shuffleActiveLabel.startAnimation(labelFadeAnimation);
        labelFadeAnimation.setAnimationListener(new ShuffleLabelFadeListener(this));
    }

    public void setShuffleEnabled(boolean shuffleEnabled) {

        this.shuffleEnabled = shuffleEnabled;
    }

    /**
     * Must not be re-run while the detector is registered. A new ShakeDetector replaces the field,
     * and stopSensing unregisters only the current one.
     */
    public void initAnimationsAndSensor() {

        panelFadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        panelFadeAnimation.setDuration(15000);
        panelFadeAnimation.setInterpolator(new AccelerateInterpolator());

        labelFadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        labelFadeAnimation.setDuration(1000);
        labelFadeAnimation.setInterpolator(new AccelerateInterpolator());

        sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        this.shakeDetector = new ShakeDetector();
        this.shakeDetector.setThreshold(3.0f);
        this.shakeDetector.setCooldown(750);
        this.shakeDetector.setOnShakeListener(
                new ShakeListener(this)
        );

        // Set last, after the detector exists, so the sensing methods act only once everything
        // they use has been built.
        sensorAvailable = shakeSensor != null;
    }

    /**
     * Each startSensing should be matched by a stopSensing, or the detector stays registered with
     * the sensor manager.
     */
    public void startSensing() {

        if (sensorAvailable) {
            sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopSensing() {

        if (sensorAvailable) {
            sensorManager.unregisterListener(shakeDetector);
        }
    }

    /**
     * Only hides the preview. undoShuffle below also hands the reverting to the callback.
     */
    @OnClick(R.id.action_save_shuffle) public void saveShuffle() {

        hidePreviewViews();
    }

    @OnClick(R.id.action_undo_shuffle) public void undoShuffle() {

        hidePreviewViews();
        editorCallback.undoShuffle();
    }
}
