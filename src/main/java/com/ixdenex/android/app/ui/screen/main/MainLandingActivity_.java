/*
 * Subclass of MainLandingActivity tied to the screen_main_landing layout. During onCreate it makes
 * its own OnViewChangedNotifier current, then restores the previous one. Each setContentView
 * overload calls super and then notifies, so setup registered with that notifier runs once the
 * content view exists.
 */
package com.ixdenex.android.app.ui.screen.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.annotation.LayoutResource;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@LayoutResource(value = R.layout.screen_main_landing)
@SuppressLint(value={"Registered"})
public final class MainLandingActivity_ extends MainLandingActivity
implements HasViews {
    private final OnViewChangedNotifier viewChangedNotifier_;

    public MainLandingActivity_() {
        OnViewChangedNotifier notifier = new OnViewChangedNotifier();
        this.viewChangedNotifier_ = notifier;
    }

    // There are no extras or saved state to read, so initialisation does nothing.
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is undone right after super.onCreate, so only work done during creation sees
        // this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched type surfaces as a ClassCastException where the
        // caller uses the result.
        return ((T) this.findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }
}
