/*
 * Empty final activity; all its behaviour is inherited from BaseActivity.
 */
package com.ixdenex.android.app.ui.screen.camera;

import com.ixdenex.android.app.ui.base.component.activity.BaseActivity;

public final class FullScreenEditorActivity extends BaseActivity {
}
