/*
 * Registers a listener in the constructor so that inject runs once the activity's context is
 * available, casting the object from s() to TemplateEditorInjector and passing it this activity.
 * The component manager behind s() is created lazily, once, under double-checked locking, and the
 * injected flag stops a second injection.
 */
package com.ixdenex.android.app.ui.screen.template.editor;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_TemplateEditorActivity extends BaseActivity
    implements iq.b_2 {
    /**
     * Volatile so that a manager published inside the synchronized block is seen fully built by
     * threads that read it without taking the lock.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    Hilt_TemplateEditorActivity() {
        // Runs in the constructor, so the listener is registered before the activity gets its
        // context.
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new n.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Override this function instead of getComponentManager() for
    // custom component manager
    protected ActivityComponentManager
            createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag is set before the injector call, so a call that throws is not retried.
        if (!injected) {
            injected = true;
            ((TemplateEditorInjector) s()).injectActivity(
            (TemplateEditorActivity) iq.d_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return gq.a_2.a(
            this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object s() {
        return getComponentManager().s();
    }
}
