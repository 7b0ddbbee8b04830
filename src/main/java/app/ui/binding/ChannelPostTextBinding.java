/*
 * Wraps a view tree whose root must be a ConstraintLayout and exposes ten of its descendants as
 * typed public fields, so callers do not repeat the lookups. inflate builds the tree from
 * R.layout.view_channel_post_text and hands it to bind, and bind can also wrap a tree built some
 * other way. bind resolves every id in a fixed order and calls the private constructor only after
 * all ten are found, so a returned binding never has a null field.
 */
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
 * Instances come only from bind, through the private constructor. Each field holds a strong
 * reference to its view, so keeping a binding alive keeps the whole tree reachable.
 */
public final class ChannelPostTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Required like the drawn views: if the layout loses this ConstraintLayout helper, bind throws
   * even though the barrier shows nothing itself.
   */
  public final Barrier barrierHeader;

  public final AppCompatImageButton iconActionMore;

  public final AppCompatImageView iconComment;

  public final AppCompatImageView iconLike;

  public final ShapeableImageView imageUserProfile;

  public final TextView labelDaysAgo;

  public final TextView labelUsername;

  public final TextView tvCommentCount;

  public final TextView tvLikeCount;

  public final TextView tvText;

  private ChannelPostTextBinding(ConstraintLayout rootView, Barrier barrierHeader,
      AppCompatImageButton iconActionMore, AppCompatImageView iconComment,
      AppCompatImageView iconLike, ShapeableImageView imageUserProfile, TextView labelDaysAgo,
      TextView labelUsername, TextView tvCommentCount, TextView tvLikeCount, TextView tvText) {
    this.rootView = rootView;
    this.barrierHeader = barrierHeader;
    this.iconActionMore = iconActionMore;
    this.iconComment = iconComment;
    this.iconLike = iconLike;
    this.imageUserProfile = imageUserProfile;
    this.labelDaysAgo = labelDaysAgo;
    this.labelUsername = labelUsername;
    this.tvCommentCount = tvCommentCount;
    this.tvLikeCount = tvLikeCount;
    this.tvText = tvText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChannelPostTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed even when the view is not attached, so the inflater can build the
    // root's layout params from it. Attaching happens in the next step instead, and it needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.view_channel_post_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id. If all ids resolve but the root is not
   * a ConstraintLayout, it throws ClassCastException instead, because the cast runs only at
   * construction.
   */
  public static ChannelPostTextBinding bind(View rootView) {
    // Leaves the block at the first missing view, with id naming it for the error.
    int id;
    missingId: {
      id = R.id.barrierHeader;
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R.id.icon_action_more;
      AppCompatImageButton iconActionMore = ViewBindings.findChildViewById(rootView, id);
      if (iconActionMore == null) {
        break missingId;
      }

      id = R.id.icon_comment;
      AppCompatImageView iconComment = ViewBindings.findChildViewById(rootView, id);
      if (iconComment == null) {
        break missingId;
      }

      id = R.id.icon_like;
      AppCompatImageView iconLike = ViewBindings.findChildViewById(rootView, id);
      if (iconLike == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.label_days_ago;
      TextView labelDaysAgo = ViewBindings.findChildViewById(rootView, id);
      if (labelDaysAgo == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ChannelPostTextBinding((ConstraintLayout) rootView, barrierHeader,
          iconActionMore, iconComment, iconLike, imageUserProfile, labelDaysAgo, labelUsername,
          tvCommentCount, tvLikeCount, tvText);
    }
    // The String here shares its name with the block label, which compiles because Java keeps
    // labels and variables in separate namespaces. For example, if the first six views are found
    // but label_username is absent, id still holds R.id.label_username, and the message ends with
    // that id's full name in the form package:id/label_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
