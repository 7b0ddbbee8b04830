/*
 * Subclass of LMTabActivity that fills initialTab, innerTab and tabData from the launching
 * intent's extras before the superclass onCreate runs. It reads them again whenever setIntent
 * replaces the intent. It also limits its OnViewChangedNotifier to onCreate and fires it after
 * each setContentView overload. findViewById is exposed through a generic cast for typed view
 * lookups.
 */
package com.ixdenex.android.app.ui.screen.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.annotation.LayoutResource;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Names activity_lmtab as this screen's layout resource; the Registered suppression silences that
 * lint check for this class.
 */
@LayoutResource(value = R.layout.activity_lmtab)
@SuppressLint(value={"Registered"})
public final class LMTabActivity_ extends LMTabActivity
implements HasViews {
    private final OnViewChangedNotifier viewChangedNotifier_;

    public LMTabActivity_() {
        OnViewChangedNotifier notifier = new OnViewChangedNotifier();
        this.viewChangedNotifier_ = notifier;
    }

    private void init_(Bundle savedInstanceState) {
        this.readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // Extras are null when the intent carries none; then all three fields keep their current
        // values.
        if (extras != null) {
            String tabKey = "tab";
            boolean hasTab = extras.containsKey(tabKey);
            // Checking containsKey first means a missing key leaves the field untouched instead of
            // writing getInt's default of 0.
            if (hasTab) {
                int tabValue = extras.getInt(tabKey);
                this.initialTab = tabValue;
            }
            String innerTabKey = "inner_tab";
            boolean hasInnerTab = extras.containsKey(innerTabKey);
            if (hasInnerTab) {
                int innerTabValue = extras.getInt(innerTabKey);
                this.innerTab = innerTabValue;
            }
            String tabDataKey = "tab_data";
            boolean hasTabData = extras.containsKey(tabDataKey);
            if (hasTabData) {
                Bundle bundle = extras.getBundle(tabDataKey);
                this.tabData = bundle;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        // init_ runs before super.onCreate, so the tab fields are already filled when the
        // superclass onCreate executes.
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller asking for the wrong view type gets a
        // ClassCastException where it uses the result, not here.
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

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reading after setIntent lets a new intent's tab extras overwrite the old ones; keys
        // it lacks leave earlier values in place.
        this.readIntentExtras();
    }
}
