/*
 * Extends the activity with AndroidAnnotations view-change notification. onCreate makes this
 * instance's notifier the current one only while init_ and the parent onCreate run, then restores
 * the previous one. Each setContentView overload lets the parent inflate or attach the content
 * first. It then notifies listeners with this activity as the HasViews source.
 */
package com.ixdenex.android.app.view.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@ScreenLayout(layout = R.layout.screen_webview)
public final class WebviewActivity_ extends WebviewActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes listeners registered during creation attach to this
        // activity's notifier; restoring it afterwards keeps other objects' registrations
        // separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the views exist when listeners look them up.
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
