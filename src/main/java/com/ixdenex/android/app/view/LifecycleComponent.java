package com.ixdenex.android.app.view;

import android.content.Intent;

/**
 * A part a screen attaches to itself (presenter, sign-in client, permission callback): it hears the
 * screen's results and its end.
 */
public interface LifecycleComponent {

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onDestroy() {
    }
}
