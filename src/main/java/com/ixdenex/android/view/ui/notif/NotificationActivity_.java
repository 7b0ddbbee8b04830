/*
 * Subclass that wraps NotificationActivity's onCreate in AndroidAnnotations view-change
 * notification: while onCreate runs, annotationHelper is the current notifier, and each
 * setContentView overload reports the new content view through it.
 */
package com.ixdenex.android.view.ui.notif;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationActivity_ extends NotificationActivity
        implements HasViews {
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is put back after
        // super.onCreate, so the swap only covers init and the parent's onCreate, where
        // setContentView is called.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        this.init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged(this);
    }

    private void init(Bundle savedInstanceState) { }
}
