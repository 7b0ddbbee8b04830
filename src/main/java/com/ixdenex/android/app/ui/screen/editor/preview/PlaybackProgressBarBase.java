/*
 * Base for a ProgressBar that injects its dependencies through a Hilt view component when it is
 * constructed. The constructor calls inject. Inject lazily creates the component manager, takes
 * its generated component and passes this view, cast to PlaybackProgressBar, to
 * PlaybackProgressBarInjector.
 */
package com.ixdenex.android.app.ui.screen.editor.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class PlaybackProgressBarBase extends ProgressBar implements dagger.hilt.internal.GeneratedComponentManager {
    private ViewComponentManager componentManager;
    private boolean injected;

    PlaybackProgressBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // The flag limits injection to one run, so a repeated call does nothing.
        if (!injected) {
            injected = true;
            ((PlaybackProgressBarInjector) generatedComponent()).inject((PlaybackProgressBar) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
