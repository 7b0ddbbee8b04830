package com.ixdenex.android.app.model.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Carries a presenter's answers back to its screen: runs them on the screen's handler, and opens or
 * closes screens for it. Nothing runs once the screen is finishing.
 */
public class SocialCallbackHandler {

    private final Activity activity;
    private final Handler handler;

    public SocialCallbackHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public Activity getActivity() {
        return activity;
    }

    public void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    runnable.run();
                }
            }
        });
    }

    public void navigateTo(final Class<?> screen, final Bundle extras) {
        post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, screen);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
            }
        });
    }

    public void navigateBack() {
        post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
