/*
 * Subclass that connects AndroidAnnotations view notifications: its notifier is current during
 * onCreate, and each setContentView variant signals it once the content is in place.
 */
package com.ixdenex.android.app.ui.screen.social;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import app.ui.annotation.ScreenLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@ScreenLayout(layout = R.layout.screen_fragment_holder)
@SuppressLint(value = {"Registered"})
public final class SocialActivity_ extends SocialActivity implements HasViews {
    private final OnViewChangedNotifier contextHelper = new OnViewChangedNotifier();

    private void afterInject(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; it is restored after
        // super.onCreate so registrations made during creation reach this helper and nothing else.
        OnViewChangedNotifier previousContextHelper = OnViewChangedNotifier.replaceNotifier(this.contextHelper);
        afterInject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextHelper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so T comes from the caller; a mismatched type fails with
        // ClassCastException where the result is used.
        return ((T) this.findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super, so the views from the new layout exist when listeners look them
        // up.
        this.contextHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.contextHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.contextHelper.notifyViewChanged(this);
    }
}
