/*
 * Subclass of SelectVideoActivity that reads the boolean "request" intent extra into isRequest and
 * announces content-view changes through an OnViewChangedNotifier. In onCreate the extra is read
 * before super.onCreate, so isRequest is already set when the base lifecycle runs. A new intent
 * passed to setIntent is read again the same way.
 */
package com.ixdenex.android.app.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@ScreenLayout(layout = R.layout.screen_select_video)
public final class SelectVideoActivity_ extends SelectVideoActivity
        implements HasViews {

    /**
     * Made the active notifier during onCreate; every setContentView overload then calls
     * notifyViewChanged on it.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    /**
     * Ignores the saved bundle and only reads the intent extras.
     */
    private void injectSavedState(Bundle toRestore) {
        this.injectExtras();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Without the "request" key, isRequest keeps its current value, false by default.
            if (extras_.containsKey("request")) {
                this.isRequest = extras_.getBoolean("request");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this activity's notifier for the duration of onCreate and puts the previous one
        // back afterwards.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);

        this.injectSavedState(bundle);
        super.onCreate(bundle);

        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        this.injectExtras();
    }

}
