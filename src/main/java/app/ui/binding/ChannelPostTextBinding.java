package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds view_channel_post_text. All ten views are required, including the constraint barrier.
 */
public final class ChannelPostTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Barrier headerBarrier;

  public final AppCompatImageButton actionMoreButton;

  public final AppCompatImageView commentIcon;

  public final AppCompatImageView likeIcon;

  public final ShapeableImageView userProfileImage;

  public final TextView daysAgoLabel;

  public final TextView usernameLabel;

  public final TextView commentCountText;

  public final TextView likeCountText;

  public final TextView postText;

  /**
   * Several parameters share the TextView or AppCompatImageView type. Swapping their order here or
   * in bind() compiles but wires the wrong views.
   */
  private ChannelPostTextBinding(ConstraintLayout rootView, Barrier headerBarrier,
      AppCompatImageButton actionMoreButton, AppCompatImageView commentIcon,
      AppCompatImageView likeIcon, ShapeableImageView userProfileImage, TextView daysAgoLabel,
      TextView usernameLabel, TextView commentCountText, TextView likeCountText, TextView postText) {
    this.rootView = rootView;
    this.headerBarrier = headerBarrier;
    this.actionMoreButton = actionMoreButton;
    this.commentIcon = commentIcon;
    this.likeIcon = likeIcon;
    this.userProfileImage = userProfileImage;
    this.daysAgoLabel = daysAgoLabel;
    this.usernameLabel = usernameLabel;
    this.commentCountText = commentCountText;
    this.likeCountText = likeCountText;
    this.postText = postText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so the returned view is the layout root that bind() casts. parent only
   * supplies layout params, and it is added to only when attachToParent is true.
   */
  public static ChannelPostTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_channel_post_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The check order decides which id is reported when several are missing: barrierHeader is
   * checked first and tv_text last.
   */
  public static ChannelPostTextBinding bind(View rootView) {
    // Leaves the block at the first missing view, with id naming it for the error.
    int id;
    missingId: {
      // The Barrier draws nothing itself, yet a missing one still fails the whole bind.
      id = R.id.barrierHeader;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.icon_action_more;
      AppCompatImageButton actionMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (actionMoreButton == null) {
        break missingId;
      }

      id = R.id.icon_comment;
      AppCompatImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.icon_like;
      AppCompatImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      ShapeableImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.label_days_ago;
      TextView daysAgoLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysAgoLabel == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView usernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (usernameLabel == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      return new ChannelPostTextBinding((ConstraintLayout) rootView, headerBarrier,
          actionMoreButton, commentIcon, likeIcon, userProfileImage, daysAgoLabel, usernameLabel,
          commentCountText, likeCountText, postText);
    }
    // id still holds the failed lookup, for example label_username if that is the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
