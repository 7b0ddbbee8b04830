/*
 * Binds a ShuffleEditorOption to its layout. It finds the shuffle toggle in source, stores it in
 * the option's field and routes debounced clicks to toggleShuffle; unbind clears the field and the
 * listener once.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class ShuffleEditorOption_ViewBinding implements Unbinder {
  private ShuffleEditorOption target;

  /**
   * Kept separately so unbind can remove the click listener after the option's field has been
   * nulled.
   */
  private View shuffleToggleView;

  public ShuffleEditorOption_ViewBinding(final ShuffleEditorOption target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toggle_shuffle, "field 'shuffleToggle' and method 'toggleShuffle'");
    target.shuffleToggle = view;
    shuffleToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleShuffle();
      }
    });
  }

  @Override
  public void unbind() {
    ShuffleEditorOption target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shuffleToggle = null;

    shuffleToggleView.setOnClickListener(null);
    shuffleToggleView = null;
  }
}
