/*
 * Binds a StickerEditorOption by storing its sticker list and toggle views in the option's fields,
 * and it forwards debounced clicks on the sticker item panel to activateStickerOptions. The panel
 * is clicked but not stored on the option, so only this binding keeps it. unbind detaches that
 * listener, nulls the fields and throws if run twice.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class StickerEditorOption_ViewBinding implements Unbinder {
  private StickerEditorOption target;

  private View stickerItemView;

  public StickerEditorOption_ViewBinding(final StickerEditorOption target, View source) {
    this.target = target;

    View view;
    // The typed lookup also checks that the view is a RecyclerView and names the field if it is
    // not.
    target.stickerList = Utils.findRequiredViewAsType(source, R.id.list_stickers, "field 'stickerList'", RecyclerView.class);
    target.stickerToggle = Utils.findRequiredView(source, R.id.toggle_sticker, "field 'stickerToggle'");
    view = Utils.findRequiredView(source, R.id.panel_sticker_item, "method 'activateStickerOptions'");
    stickerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.activateStickerOptions();
      }
    });
  }

  @Override
  public void unbind() {
    StickerEditorOption target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickerList = null;
    target.stickerToggle = null;

    stickerItemView.setOnClickListener(null);
    stickerItemView = null;
  }
}
