package com.ixdenex.android.app.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;

import org.androidannotations.api.a.a_2;
import org.androidannotations.api.a.c_2;

@ScreenLayout(layout = R.layout.screen_select_video)
public final class SelectVideoActivity_ extends SelectVideoActivity
        implements a_2 {

    private final c_2 lifecycleHelper = new c_2();

    private void injectSavedState(Bundle toRestore) {
        this.injectExtras();
    }

    /**
     * A missing extras bundle or a missing "request" key leaves isRequest unchanged, which means
     * false unless it was set earlier.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("request")) {
                this.isRequest = extras_.getBoolean("request");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        c_2 previousHelper = c_2.a(lifecycleHelper);

        // Extras are read before super.onCreate, so isRequest is already set while the base
        // onCreate runs.
        this.injectSavedState(bundle);
        super.onCreate(bundle);

        c_2.a(previousHelper);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.lifecycleHelper.a(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reading extras here lets a replacement intent update isRequest.
        super.setIntent(intent);
        this.injectExtras();
    }

}
