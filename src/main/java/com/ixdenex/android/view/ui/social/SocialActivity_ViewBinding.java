/*
 * Connects SocialActivity's vidBackground field to the required LMVideoView with id
 * video_background in the given view. unbind clears that field and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.ixdenex.android.view.ui.social;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMVideoView;

public class SocialActivity_ViewBinding<T extends SocialActivity> implements Unbinder {
  protected T target;

  public SocialActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vidBackground = Utils.findRequiredViewAsType(source, R.id.video_background, "field 'vidBackground'", LMVideoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vidBackground = null;

    this.target = null;
  }
}
