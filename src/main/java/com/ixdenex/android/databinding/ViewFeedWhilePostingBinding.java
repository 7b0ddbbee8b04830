/*
 * Binds the view_feed_while_posting layout to typed fields. inflate builds the tree from
 * R.layout.view_feed_while_posting and passes the root to bind. bind resolves seven plain views
 * and one included layout under the root. It wraps the included layout's root in its own
 * SensitiveContentBinding, so this binding nests another. Lookups run in a fixed order and stop at
 * the first missing id with an exception. The root must be a ConstraintLayout.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.SensitiveContentBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMActionImageView;
import com.ixdenex.android.app.ui.screen.feed.BaseLMFullscreenVideoView;

/**
 * Holds the views of view_feed_while_posting (one item of the feed shown while a video uploads),
 * one field a view id.
 */
public final class ViewFeedWhilePostingBinding implements ViewBinding {
  /**
   * The inflated top view, handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageBackground;

  @NonNull
  public final BaseLMFullscreenVideoView videoView;

  @NonNull
  public final ShapeableImageView imageUserProfile;

  @NonNull
  public final LMActionImageView actionFollow;

  @NonNull
  public final TextView txtProfile;

  @NonNull
  public final TextView txtFullName;

  @NonNull
  public final AppCompatImageView iconActionMore;

  /**
   * Holds a nested binding rather than a view; the included layout's children are reached through
   * it.
   */
  @NonNull
  public final SensitiveContentBinding layoutSensitiveContent;

  /**
   * Only bind calls this, once every view has been found and the include has been bound.
   */
  private ViewFeedWhilePostingBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageBackground, @NonNull BaseLMFullscreenVideoView videoView, @NonNull ShapeableImageView imageUserProfile, @NonNull LMActionImageView actionFollow, @NonNull TextView txtProfile, @NonNull TextView txtFullName, @NonNull AppCompatImageView iconActionMore, @NonNull SensitiveContentBinding layoutSensitiveContent) {
    this.rootView = rootView;
    this.imageBackground = imageBackground;
    this.videoView = videoView;
    this.imageUserProfile = imageUserProfile;
    this.actionFollow = actionFollow;
    this.txtProfile = txtProfile;
    this.txtFullName = txtFullName;
    this.iconActionMore = iconActionMore;
    this.layoutSensitiveContent = layoutSensitiveContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedWhilePostingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are set yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedWhilePostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root, which bind needs. With
    // attachToParent true, the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_feed_while_posting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ViewFeedWhilePostingBinding bind(@NonNull View rootView) {
    // Stays assigned after a break, so it identifies the id that was missing.
    int id;
    missingId: {
      id = R.id.image_background;
      // The order of these lookups decides which missing id the exception reports when more than
      // one is absent.
      AppCompatImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.video_view;
      BaseLMFullscreenVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.action_follow;
      LMActionImageView actionFollow = ViewBindings.findChildViewById(rootView, id);
      if (actionFollow == null) {
        break missingId;
      }

      id = R.id.txt_profile;
      TextView txtProfile = ViewBindings.findChildViewById(rootView, id);
      if (txtProfile == null) {
        break missingId;
      }

      id = R.id.txt_full_name;
      TextView txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
        break missingId;
      }

      id = R.id.icon_action_more;
      AppCompatImageView iconActionMore = ViewBindings.findChildViewById(rootView, id);
      if (iconActionMore == null) {
        break missingId;
      }

      id = R.id.layout_sensitive_content;
      // Typed only as View: the id marks the root of an included layout, whose own fields come
      // from its binding on the next step.
      View layoutSensitiveContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSensitiveContent == null) {
        break missingId;
      }
      // The include is bound here, before the outer constructor runs, so the outer binding stores
      // a finished nested binding.
      SensitiveContentBinding binding_layoutSensitiveContent = SensitiveContentBinding.bind(layoutSensitiveContent);

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ViewFeedWhilePostingBinding((ConstraintLayout) rootView, imageBackground, videoView, imageUserProfile, actionFollow, txtProfile, txtFullName, iconActionMore, binding_layoutSensitiveContent);
    }
    // Converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
