/*
 * Assigns MyMusicFragment's four view fields from the given root and clears them in unbind. No
 * listeners are attached here, so unbind only nulls fields.
 */
package com.ixdenex.android.view.ui.select.music;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

public class MyMusicFragment_ViewBinding<T extends MyMusicFragment> implements Unbinder {
  protected T target;

  public MyMusicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iconEmpty = Utils.findRequiredView(source, R.id.icon_empty, "field 'iconEmpty'");
    target.labelError = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelError'", TextView.class);
    target.swipeRefreshList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshList'", SwipeRefreshLayout.class);
    target.musicList = Utils.findRequiredViewAsType(source, R.id.list_music, "field 'musicList'", LMSimpleListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconEmpty = null;
    target.labelError = null;
    target.swipeRefreshList = null;
    target.musicList = null;

    this.target = null;
  }
}
