/*
 * Extends CommentsActivity so that view-change listeners hear about every setContentView call.
 * onCreate installs this instance's OnViewChangedNotifier as the current one while init_ and
 * super.onCreate run, then puts the previous notifier back. As a result, listeners registered
 * during that window belong to this activity, and each setContentView overload notifies them once
 * the content is in place.
 */
package com.ixdenex.android.app.view.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@ScreenLayout(layout = R.layout.screen_comments)
public final class CommentsActivity_
    extends CommentsActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after super.onCreate and other
        // screens keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means listeners can already find views from the new
        // layout.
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
