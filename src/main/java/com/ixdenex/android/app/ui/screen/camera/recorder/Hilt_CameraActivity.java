/*
 * Base activity that injects the concrete CameraActivity once a Context is available. The
 * constructor only registers a listener, and when it fires, inject() casts the object from the
 * lazily built a_2 manager to CameraActivityInjector and hands over the activity. The default
 * ViewModel factory is also passed through gq.a_2.a.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder;

import android.content.Context;

import androidx.lifecycle.s0_2;

import com.ixdenex.android.app.ui.base.component.activity.BaseComponentActivity;

import dagger.hilt.android.internal.managers.a_2;
import iq.b_2;
import iq.d_2;

public abstract class Hilt_CameraActivity extends BaseComponentActivity implements b_2 {
    private volatile a_2 componentManager;
    private final Object lock = new Object();
    /**
     * Set before the injector call, so a repeated listener callback or explicit inject() does
     * nothing.
     */
    private boolean injected = false;

    /**
     * Double-checked locking on the volatile field means concurrent first callers still create
     * only one manager.
     */
    public final a_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object s() {
        return componentManager().s();
    }

    Hilt_CameraActivity() {
        registerOnContextAvailableListener();
    }

    private void registerOnContextAvailableListener() {
        addOnContextAvailableListener(new n.b_2() {
            @Override
            public void a(Context context) {
                Hilt_CameraActivity.this.inject();
            }
        });
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((CameraActivityInjector) s()).inject((CameraActivity) d_2.a(this));
        }
    }

    @Override
    public s0_2.b_2 getDefaultViewModelProviderFactory() {
        return gq.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
