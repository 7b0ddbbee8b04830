/*
 * Slider change listener that forwards every value change, together with a fixed fragment and
 * image view, to the static FullScreenFeedDialogFragment.onVolumeChanged.
 */
package com.ixdenex.android.app.ui.screen.feed.fullscreen;

import android.widget.ImageView;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

public final class FullScreenSliderListener implements BaseOnChangeListener {
    public final FullScreenFeedDialogFragment fragment;
    public final ImageView imageView;

    public FullScreenSliderListener(FullScreenFeedDialogFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {
        // The untyped slider is cast to Slider, so this listener must only be registered on Slider
        // instances.
        onSliderValueChange((Slider) slider, value, fromUser);
    }

    public final void onSliderValueChange(Slider slider, float value, boolean fromUser) {
        // The fragment is passed explicitly because the target method is static.
        FullScreenFeedDialogFragment.onVolumeChanged(this.fragment, this.imageView, slider, value, fromUser);
    }
}
