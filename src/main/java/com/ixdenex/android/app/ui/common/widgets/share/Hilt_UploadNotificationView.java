/*
 * Base FrameLayout that, in either constructor, asks a lazily built ViewComponentManager for its
 * component object, casts it to UploadNotificationViewInjector and passes it the result of
 * d_2.a(this) cast to UploadNotificationView. Injection runs at most once per instance because the
 * flag is set before the call.
 */
package com.ixdenex.android.app.ui.common.widgets.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import iq.b_2;
import iq.d_2;

public abstract class Hilt_UploadNotificationView extends FrameLayout implements b_2 {
    /**
     * Built on first use by componentManager() with no lock, unlike the activity and fragment
     * bases that guard creation.
     */
    private ViewComponentManager componentManager;
    private boolean injected;

    public final ViewComponentManager componentManager() {
        if (this.componentManager == null) {
            this.componentManager = createComponentManager();
        }
        return this.componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    @Override
    public final Object s() {
        return componentManager().s();
    }

    Hilt_UploadNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    Hilt_UploadNotificationView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        inject();
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((UploadNotificationViewInjector) s()).inject((UploadNotificationView) d_2.a(this));
        }
    }
}
