/*
 * Gives every screen built on it a fixed start-up order and hands results on to attached parts.
 * onCreate shows the layout named by the class's ScreenLayout, binds views with ButterKnife, then
 * calls initViews and initData; getScreenName and isTrackingEnabled read the same annotation.
 * Attached LifecycleComponents get each activity and permission result after the activity's own
 * handling, and onDestroy tells them, forgets them and unbinds the views before the platform
 * teardown.
 */
package com.ixdenex.android.app.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app.view screens: shows the layout its {@link ScreenLayout} names, binds the views,
 * then runs {@link #initViews()} and {@link #initData()}. Parts attached with {@link #attach} hear
 * the screen's results and are told when it ends.
 */
public abstract class BaseViewActivity extends BaseActivity {

    private final List<LifecycleComponent> components = new ArrayList<>();
    private Unbinder unbinder;

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike getScreenName, this path reads layout() with no null check, so each subclass must
        // carry ScreenLayout.
        ScreenLayout screen = getClass().getAnnotation(ScreenLayout.class);
        setContentView(screen.layout());
        // Binding comes before initViews so the subclass hooks can already use the bound fields.
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    public String getScreenName() {
        ScreenLayout screen = getClass().getAnnotation(ScreenLayout.class);
        return screen == null ? null : screen.name();
    }

    @Override
    public boolean isTrackingEnabled() {
        String name = getScreenName();
        // Tracking is on only for a non-empty name; a missing annotation gives null and so false
        // as well.
        return name != null && !name.isEmpty();
    }

    public void attach(LifecycleComponent component) {
        components.add(component);
    }

    /** The fragment the screen shows now; null for a screen of its own views. */
    public BaseFragment getCurrentFragment() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loops over a copy, so a component may attach another while results are being handed out
        // without disturbing this loop.
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        for (LifecycleComponent component : components) {
            component.onDestroy();
        }
        // Components are told and dropped before unbinding and super.onDestroy, so they still see
        // bound views when they are told.
        components.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
