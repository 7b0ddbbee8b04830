/*
 * Subclass of SelectMusicActivity that gives it its own OnViewChangedNotifier and fires it each
 * time content is set. For the span of super.onCreate this notifier is swapped in as the current
 * one, and the previous notifier is restored afterwards.
 */
package com.ixdenex.android.view.ui.select.music;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectMusicActivity_ extends SelectMusicActivity
    implements HasViews
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before super.onCreate, since that call runs setContentView.
        OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies only after super has installed the views, with
        // this activity as the HasViews source.
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    private void injectExtras_(Bundle bundle) {
    }

}
