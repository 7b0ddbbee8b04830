/*
 * Subclass of SettingsActivity that notifies an OnViewChangedNotifier whenever the content view is
 * set. During onCreate, this instance's notifier is installed as the current one and the previous
 * one is put back afterwards, so views set up inside super.onCreate are reported here.
 */
package com.ixdenex.android.app.view.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity implements HasViews {
    private final OnViewChangedNotifier viewHelper;

    {
        viewHelper = new OnViewChangedNotifier();
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change notifications to this activity while it is being created
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        // restoreState runs before super.onCreate and reads nothing from the bundle.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewHelper.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }
}
