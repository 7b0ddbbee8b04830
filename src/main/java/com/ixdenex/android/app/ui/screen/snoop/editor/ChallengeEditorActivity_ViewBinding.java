/*
 * Binds ChallengeEditorActivity to its layout. The constructor looks up the option list and
 * preview surface by id and stores them in the activity's fields, then attaches debounced click
 * listeners to the home and export icons. unbind reverses all of this, and only once.
 */
package com.ixdenex.android.app.ui.screen.snoop.editor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.editor.ZoomableTextureView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

public class ChallengeEditorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings are already cleared.
   */
  private ChallengeEditorActivity target;

  private View homeActionView;

  private View exportActionView;

  public ChallengeEditorActivity_ViewBinding(final ChallengeEditorActivity target, View source) {
    this.target = target;

    View view;
    target.editorOptionList = Utils.findRequiredViewAsType(source, R.id.editor_opt_list, "field 'editorOptionList'", LMSimpleRecyclerView.class);
    target.previewSurface = Utils.findRequiredViewAsType(source, R.id.preview_surface, "field 'previewSurface'", ZoomableTextureView.class);
    view = Utils.findRequiredView(source, R.id.icon_action_home, "method 'returnHome'");
    homeActionView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls returnHome
    // once; the export listener below behaves the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.returnHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_export, "method 'exportIxdenex'");
    exportActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exportIxdenex(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChallengeEditorActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editorOptionList = null;
    target.previewSurface = null;

    homeActionView.setOnClickListener(null);
    homeActionView = null;
    exportActionView.setOnClickListener(null);
    exportActionView = null;
  }
}
