/*
 * Abstract LinearLayout base that injects its HomeContentFeeds subclass from the view's Hilt
 * component as soon as the view is constructed. The component manager is built lazily on first use
 * and then kept. Unlike the fragment bases, it uses no lock and no volatile field.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HomeContentFeedsLayoutBase extends LinearLayout implements dagger.hilt.internal.GeneratedComponentManager {
    private ViewComponentManager componentManager;
    private boolean injected;

    HomeContentFeedsLayoutBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Runs inside the subclass's super-constructor chain, so injection finishes before the
        // subclass constructor body executes.
        inject();
    }

    public final ViewComponentManager getComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = createComponentManager();
        }
        return this.componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        // The false argument requests a component without fragment bindings, so this view depends
        // only on what the activity side provides.
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((HomeContentFeedsInjector) generatedComponent()).injectFeeds((HomeContentFeeds) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
