/*
 * Gives typed, final references to the eleven required children of the
 * view_channel_post_text_image layout, whose root is a ConstraintLayout. inflate builds the view
 * tree and passes its root to bind. bind looks up every child by ID and either throws at the first
 * one that is absent or hands all of them to the private constructor. The fields are set once, so
 * each binding stays tied to the single view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ChannelPostBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the ID barrierHeader, which has the words in reverse order. A Barrier is a
   * ConstraintLayout helper, but it is still a View, so it is looked up and required like the
   * visible children.
   */
  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final AppCompatImageButton iconActionMore;

  @NonNull
  public final AppCompatImageView iconComment;

  @NonNull
  public final AppCompatImageView iconLike;

  @NonNull
  public final ShapeableImageView imageUserProfile;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView labelDaysAgo;

  @NonNull
  public final TextView labelUsername;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvText;

  private ChannelPostBinding2(@NonNull ConstraintLayout rootView,
      @NonNull Barrier headerBarrier, @NonNull AppCompatImageButton iconActionMore,
      @NonNull AppCompatImageView iconComment, @NonNull AppCompatImageView iconLike,
      @NonNull ShapeableImageView imageUserProfile, @NonNull ImageView ivImage,
      @NonNull TextView labelDaysAgo, @NonNull TextView labelUsername,
      @NonNull TextView tvCommentCount, @NonNull TextView tvLikeCount, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.headerBarrier = headerBarrier;
    this.iconActionMore = iconActionMore;
    this.iconComment = iconComment;
    this.iconLike = iconLike;
    this.imageUserProfile = imageUserProfile;
    this.ivImage = ivImage;
    this.labelDaysAgo = labelDaysAgo;
    this.labelUsername = labelUsername;
    this.tvCommentCount = tvCommentCount;
    this.tvLikeCount = tvLikeCount;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelPostBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout parameters for the root without attaching
    // it, and makes inflate return the new root itself. With true, inflate would return parent,
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.view_channel_post_text_image, parent, false);
    // parent is marked Nullable, yet it must not be null when attachToParent is true, because
    // addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelPostBinding2 bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported below.
    int id;
    // IDs are tried in alphabetical order. When both icon_like and tv_text are absent, the search
    // stops at icon_like and only that name is reported.
    missingId: {
      id = R.id.barrierHeader;
      Barrier headerBarrier = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.icon_action_more;
      // Each cast assumes the view with this ID has the listed type. A view of another type under
      // the same ID fails here with ClassCastException rather than through the missing-view path.
      AppCompatImageButton iconActionMore = (AppCompatImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconActionMore == null) {
        break missingId;
      }

      id = R.id.icon_comment;
      AppCompatImageView iconComment = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconComment == null) {
        break missingId;
      }

      id = R.id.icon_like;
      AppCompatImageView iconLike = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconLike == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      ShapeableImageView imageUserProfile = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.label_days_ago;
      TextView labelDaysAgo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelDaysAgo == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView labelUsername = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // rootView is cast only after all eleven children are found. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException, not with the missing-view
      // message.
      return new ChannelPostBinding2((ConstraintLayout) rootView, headerBarrier, iconActionMore,
          iconComment, iconLike, imageUserProfile, ivImage, labelDaysAgo, labelUsername,
          tvCommentCount, tvLikeCount, tvText);
    }
    // getResourceName turns the int ID back into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
