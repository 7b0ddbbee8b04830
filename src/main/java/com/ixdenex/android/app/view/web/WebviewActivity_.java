/*
 * Subclass of WebviewActivity that tells registered view listeners each time a content view is
 * set. During onCreate it makes its own notifier the current one, so anything registered while the
 * parent creates the activity attaches to it, then restores the previous notifier.
 */
package com.ixdenex.android.app.view.web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebviewActivity_
    extends WebviewActivity
    implements HasViews
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // restoreExtras reads nothing, so the saved state bundle has no effect here.
        restoreExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    private void restoreExtras(Bundle extras) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified after the parent call so they see the new view hierarchy.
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

}
