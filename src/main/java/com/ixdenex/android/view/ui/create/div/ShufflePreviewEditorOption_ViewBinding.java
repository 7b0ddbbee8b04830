/*
 * Binds a ShufflePreviewEditorOption by storing the shuffle panel and the activated label into its
 * fields. Debounced clicks on the undo and save buttons go to undoShuffle and saveShuffle. The
 * buttons have no fields on the option, so their views are kept only here, for unbind to detach.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class ShufflePreviewEditorOption_ViewBinding implements Unbinder {
  private ShufflePreviewEditorOption target;

  private View undoShuffleView;

  private View saveShuffleView;

  /**
   * The option binds with an activity, which ButterKnife resolves to the window's decor view, so
   * all four ids are searched across the whole screen.
   */
  public ShufflePreviewEditorOption_ViewBinding(final ShufflePreviewEditorOption target,
      View source) {
    this.target = target;

    View view;
    target.shufflePanel = Utils.findRequiredView(source, R.id.panel_shuffle, "field 'shufflePanel'");
    target.shuffleActiveLabel = Utils.findRequiredView(source, R.id.label_shuffle_activated, "field 'shuffleActiveLabel'");
    view = Utils.findRequiredView(source, R.id.action_undo_shuffle, "method 'undoShuffle'");
    undoShuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.undoShuffle();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_save_shuffle, "method 'saveShuffle'");
    saveShuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.saveShuffle();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulls the two option fields and removes both button listeners; a second call throws.
    ShufflePreviewEditorOption target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shufflePanel = null;
    target.shuffleActiveLabel = null;

    undoShuffleView.setOnClickListener(null);
    undoShuffleView = null;
    saveShuffleView.setOnClickListener(null);
    saveShuffleView = null;
  }
}
