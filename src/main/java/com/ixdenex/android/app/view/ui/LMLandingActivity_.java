/*
 * Extends the landing activity so that each content-view change is announced to listeners on this
 * activity's view-change notifier. onCreate makes that notifier the current one around the base
 * creation and restores the previous one afterwards. Each setContentView overload runs the base
 * method first and then notifies with this activity as the view source.
 */
package com.ixdenex.android.app.view.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@ScreenLayout(layout = R.layout.screen_landing)
public final class LMLandingActivity_ extends LMLandingActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active only while the base class is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Nothing is restored from the saved state, so the bundle is ignored.
     */
    private void initFromBundle(Bundle savedInstanceState_) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
