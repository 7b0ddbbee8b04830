/*
 * Base for a LinearLayout that injects its own dependencies through a Hilt view component while it
 * is being constructed. The constructor calls inject. Inject lazily creates the component manager,
 * asks it for the generated component, and passes this view, cast to ClipListBubbles, to
 * ClipListBubblesInjector.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class ClipListBubblesLayout extends LinearLayout implements dagger.hilt.internal.GeneratedComponentManager {
    private ViewComponentManager componentManager;
    private boolean injected;

    ClipListBubblesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The flag limits injection to one run, so a later call, such as from a subclass, does
        // nothing.
        if (!injected) {
            injected = true;
            ((ClipListBubblesInjector) generatedComponent()).inject((ClipListBubbles) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
