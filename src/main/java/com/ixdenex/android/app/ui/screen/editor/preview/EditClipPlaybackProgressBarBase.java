/*
 * Base for a ProgressBar that injects its dependencies through a Hilt view component during
 * construction. Both constructors call inject. The first call lazily builds the component manager,
 * fetches the generated component and hands this view, cast to EditClipPlaybackProgressBar, to its
 * injector.
 */
package com.ixdenex.android.app.ui.screen.editor.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class EditClipPlaybackProgressBarBase extends ProgressBar implements dagger.hilt.internal.GeneratedComponentManager {
    private ViewComponentManager componentManager;
    private boolean injected;

    EditClipPlaybackProgressBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public final ViewComponentManager componentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        // The flag makes injection happen once, even if inject is called again later.
        if (!injected) {
            injected = true;
            ((EditClipPlaybackProgressBarInjector) generatedComponent()).inject((EditClipPlaybackProgressBar) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Works like the two-argument constructor but also passes a default style attribute to
     * ProgressBar.
     */
    EditClipPlaybackProgressBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inject();
    }
}
