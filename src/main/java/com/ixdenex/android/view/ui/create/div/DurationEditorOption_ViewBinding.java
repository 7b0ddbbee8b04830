/*
 * Binds the duration label and seek bar from the root view into DurationEditorOption, failing at
 * construction if either is missing or of the wrong class, and nulls both on unbind.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class DurationEditorOption_ViewBinding implements Unbinder {
  private DurationEditorOption target;

  public DurationEditorOption_ViewBinding(DurationEditorOption target, View source) {
    this.target = target;

    target.durationLabel = Utils.findRequiredViewAsType(source, R.id.label_duration, "field 'durationLabel'", TextView.class);
    target.durationSlider = Utils.findRequiredViewAsType(source, R.id.slider_duration, "field 'durationSlider'", SeekBar.class);
  }

  @Override
  public void unbind() {
    DurationEditorOption target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.durationLabel = null;
    target.durationSlider = null;
  }
}
