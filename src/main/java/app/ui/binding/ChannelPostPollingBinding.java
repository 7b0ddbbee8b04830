/*
 * Holds typed references to the header, body, poll and like and comment footer views of a channel
 * post row with text, an image and a poll. inflate builds the view_channel_post_text_image_polling
 * layout and hands its root to bind. bind resolves each of the twelve required children by id in a
 * fixed order and stops at the first one that is absent. A caller keeps the returned binding and
 * uses its public fields, while getRoot gives back the ConstraintLayout that inflate created or
 * that bind received.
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
import com.ixdenex.android.app.ui.screen.channels.main.post.poll.PostPollingView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelPostPollingBinding implements ViewBinding {
  /**
   * The top-level view of the row, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a layout helper that draws nothing, yet it is bound like the
   * other children, so a layout without it fails in bind the same way.
   */
  @NonNull
  public final Barrier barrierHeader;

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
  public final PostPollingView pollingView;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvText;

  private ChannelPostPollingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHeader, @NonNull AppCompatImageButton iconActionMore,
      @NonNull AppCompatImageView iconComment, @NonNull AppCompatImageView iconLike,
      @NonNull ShapeableImageView imageUserProfile, @NonNull ImageView ivImage,
      @NonNull TextView labelDaysAgo, @NonNull TextView labelUsername,
      @NonNull PostPollingView pollingView, @NonNull TextView tvCommentCount,
      @NonNull TextView tvLikeCount, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.barrierHeader = barrierHeader;
    this.iconActionMore = iconActionMore;
    this.iconComment = iconComment;
    this.iconLike = iconLike;
    this.imageUserProfile = imageUserProfile;
    this.ivImage = ivImage;
    this.labelDaysAgo = labelDaysAgo;
    this.labelUsername = labelUsername;
    this.pollingView = pollingView;
    this.tvCommentCount = tvCommentCount;
    this.tvLikeCount = tvLikeCount;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, because the final constructor call casts
   * it. A root of another type throws ClassCastException, but only after all twelve lookups
   * succeed.
   */
  @NonNull
  public static ChannelPostPollingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a null result breaks out, id still holds the
    // failed view's id. For example, if barrier_header through label_username are found but
    // polling_view is not, the break leaves id as R.id.polling_view and the message ends with its
    // name in package:id/polling_view form.
    missingId: {
      id = R.id.barrierHeader;
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, R.id.barrierHeader);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R.id.icon_action_more;
      AppCompatImageButton iconActionMore = ViewBindings.findChildViewById(rootView, R.id.icon_action_more);
      if (iconActionMore == null) {
        break missingId;
      }

      id = R.id.icon_comment;
      AppCompatImageView iconComment = ViewBindings.findChildViewById(rootView, R.id.icon_comment);
      if (iconComment == null) {
        break missingId;
      }

      id = R.id.icon_like;
      AppCompatImageView iconLike = ViewBindings.findChildViewById(rootView, R.id.icon_like);
      if (iconLike == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, R.id.image_user_profile);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, R.id.iv_image);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.label_days_ago;
      TextView labelDaysAgo = ViewBindings.findChildViewById(rootView, R.id.label_days_ago);
      if (labelDaysAgo == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView labelUsername = ViewBindings.findChildViewById(rootView, R.id.label_username);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.polling_view;
      PostPollingView pollingView = ViewBindings.findChildViewById(rootView, R.id.polling_view);
      if (pollingView == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, R.id.tv_comment_count);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, R.id.tv_like_count);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, R.id.tv_text);
      if (tvText == null) {
        break missingId;
      }

      return new ChannelPostPollingBinding((ConstraintLayout) rootView, barrierHeader,
          iconActionMore, iconComment, iconLike, imageUserProfile, ivImage, labelDaysAgo,
          labelUsername, pollingView, tvCommentCount, tvLikeCount, tvText);
    }
    // Turns the numeric id into its resource name so the message names the view. Because checks
    // stop at the first null, only the first missing view in lookup order is reported, even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without attaching, so parent, when given, only supplies layout parameters for the
   * root. When attachToParent is true, parent must be non-null because the root is then added to
   * it with addView.
   */
  @NonNull
  public static ChannelPostPollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_channel_post_text_image_polling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a required view is already attached to
    // parent when the exception is thrown.
    return bind(root);
  }
}
