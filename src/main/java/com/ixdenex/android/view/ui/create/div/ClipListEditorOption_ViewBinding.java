/*
 * Binds the four layout views that ClipListEditorOption needs from the given root, checking that
 * each is present and, where a class is given, of that class, and clears them on unbind. The
 * action buttons and the option list are not handled here; the option class creates or looks them
 * up itself.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.editor.ClipFrameRangeSlider;
import com.ixdenex.android.view.widget.LMComplexList;

public class ClipListEditorOption_ViewBinding implements Unbinder {
  private ClipListEditorOption target;

  public ClipListEditorOption_ViewBinding(ClipListEditorOption target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts, so a view of the wrong class fails at bind time rather
    // than on first use.
    target.frameLoading = Utils.findRequiredViewAsType(source, R.id.progress_clip_thumbnail_loading, "field 'frameLoading'", ProgressBar.class);
    target.selectedClipsList = Utils.findRequiredViewAsType(source, R.id.list_selected_clips, "field 'selectedClipsList'", LMComplexList.class);
    target.clipSnipperPanel = Utils.findRequiredView(source, R.id.panel_clip_snipper, "field 'clipSnipperPanel'");
    target.clipRangeSlider = Utils.findRequiredViewAsType(source, R.id.clip_range_slider, "field 'clipRangeSlider'", ClipFrameRangeSlider.class);
  }

  @Override
  public void unbind() {
    ClipListEditorOption target = this.target;
    // Unbinding twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLoading = null;
    target.selectedClipsList = null;
    target.clipSnipperPanel = null;
    target.clipRangeSlider = null;
  }
}
