/*
 * Starts an activity with one pair of animations and finishes one with another pair, setting each
 * pair through overridePendingTransition right after the call.
 */
package com.ixdenex.android.platform.ui.nav.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities with the given enter/exit animations.
 */
public class RouterTransition {

    private final Activity activity;
    private final int enterAnim;
    private final int exitAnim;
    private final int popEnterAnim;
    private final int popExitAnim;

    public RouterTransition(Activity activity, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.activity = activity;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }

    public void startActivity(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(activity, screen);
        // With null extras the screen starts with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        // This must come after startActivity, because overridePendingTransition applies to the
        // transition that was just requested.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /** The animations for leaving a screen started this way. */
    public void finish(Activity screen) {
        screen.finish();
        // Called on the finishing screen itself, right after finish, so the pop pair replaces its
        // default exit animation.
        screen.overridePendingTransition(popEnterAnim, popExitAnim);
    }
}
