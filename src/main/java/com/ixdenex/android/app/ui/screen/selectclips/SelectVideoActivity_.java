/*
 * Copies a serialized ProjectMetadata from the launching intent into the inherited projectMetadata
 * field before SelectVideoActivity's onCreate runs, and again whenever setIntent swaps the intent.
 * During the parent's onCreate its own OnViewChangedNotifier is installed as the current one, and
 * the previous one is put back afterwards. Each setContentView overload then notifies that helper,
 * and views are resolved through internalFindViewById.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;

@com.ixdenex.android.app.ui.common.annotation.LayoutResource(title = "Add Video Screen", layout = R.layout.screen_select_video)
@SuppressLint("Registered")
public final class SelectVideoActivity_ extends SelectVideoActivity implements org.androidannotations.api.view.HasViews {
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationsHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * The saved-state bundle is ignored, so a recreated screen takes its metadata from the intent
     * again, not from saved state.
     */
    private void injectExtrasFromBundle(android.os.Bundle paramBundle) {
        injectIntentExtras();
    }

    private void injectIntentExtras() {
        final android.content.Intent paramIntent = getIntent();

        final android.os.Bundle paramExtras = paramIntent.getExtras();

        // With no extras, or no "create_project_metadata" key, projectMetadata keeps whatever
        // value it already held.
        if (paramExtras!= null) {
            if (paramExtras.containsKey("create_project_metadata")) {
                projectMetadata = ((ProjectMetadata) paramExtras.getSerializable("create_project_metadata"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.annotationsHelper);
        // Injection runs before super.onCreate so the parent's onCreate already sees
        // projectMetadata.
        this.injectExtrasFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reading here lets a new intent replace the metadata, but only when it carries the
        // key.
        this.injectIntentExtras();
    }

}
