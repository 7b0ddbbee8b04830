/*
 * Maps the item_content_feed_revamp layout onto typed fields for one feed card: the card, feed and
 * owner images, text fields, and a set of views for sensitive content. inflate creates the tree
 * and passes it to bind. bind checks ten child ids in order and reuses the root itself as
 * container. Callers get either an instance with every field non-null or a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.util.ui.EllipsizingTextView;

public final class ContentFeedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView feedCard;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so one call here
   * can show or hide several views. This class only holds the reference.
   */
  @NonNull
  public final Group sensitiveContentGroup;

  @NonNull
  public final AppCompatImageView feedImage;

  @NonNull
  public final ShapeableImageView ownerImage;

  @NonNull
  public final AppCompatImageView sensitiveImage;

  @NonNull
  public final View sensitiveOverlay;

  /**
   * Same object as rootView, exposed publicly because getRoot is the only other way to reach it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final EllipsizingTextView descriptionText;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView ownerNameText;

  private ContentFeedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView feedCard, @NonNull Group sensitiveContentGroup,
      @NonNull AppCompatImageView feedImage, @NonNull ShapeableImageView ownerImage,
      @NonNull AppCompatImageView sensitiveImage, @NonNull View sensitiveOverlay,
      @NonNull ConstraintLayout container, @NonNull TextView categoryText,
      @NonNull EllipsizingTextView descriptionText, @NonNull TextView likeCountText,
      @NonNull TextView ownerNameText) {
    this.rootView = rootView;
    this.feedCard = feedCard;
    this.sensitiveContentGroup = sensitiveContentGroup;
    this.feedImage = feedImage;
    this.ownerImage = ownerImage;
    this.sensitiveImage = sensitiveImage;
    this.sensitiveOverlay = sensitiveOverlay;
    this.container = container;
    this.categoryText = categoryText;
    this.descriptionText = descriptionText;
    this.likeCountText = likeCountText;
    this.ownerNameText = ownerNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says. The parent, if given, only shapes
    // layout parameters, and the explicit addView below attaches when asked.
    View root = inflater.inflate(R.layout.item_content_feed_revamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFeedItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw after the block names the child that was missing.
    int id;
    missingId: {
      id = R.id.cv_feed;
      MaterialCardView feedCard = ViewBindings.findChildViewById(rootView, id);
      if (feedCard == null) {
        break missingId;
      }

      id = R.id.group_sensitive_content;
      Group sensitiveContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveContentGroup == null) {
        break missingId;
      }

      id = R.id.img_feed;
      AppCompatImageView feedImage = ViewBindings.findChildViewById(rootView, id);
      if (feedImage == null) {
        break missingId;
      }

      id = R.id.img_owner;
      ShapeableImageView ownerImage = ViewBindings.findChildViewById(rootView, id);
      if (ownerImage == null) {
        break missingId;
      }

      id = R.id.img_sensitive;
      AppCompatImageView sensitiveImage = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveImage == null) {
        break missingId;
      }

      id = R.id.overlay_sensitive;
      View sensitiveOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveOverlay == null) {
        break missingId;
      }

      // container has no id of its own; it is the root, cast here. The cast runs before the
      // remaining lookups, so a root that is not a ConstraintLayout fails with ClassCastException
      // before tv_category and the later ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_category;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tv_description;
      EllipsizingTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView ownerNameText = ViewBindings.findChildViewById(rootView, id);
      if (ownerNameText == null) {
        break missingId;
      }

      // rootView and container are passed as the same instance. This second cast cannot fail,
      // because the earlier cast for container already succeeded.
      return new ContentFeedItemBinding((ConstraintLayout) rootView, feedCard,
          sensitiveContentGroup, feedImage, ownerImage, sensitiveImage, sensitiveOverlay,
          container, categoryText, descriptionText, likeCountText, ownerNameText);
    }
    // Only reached through a break, with id equal to the first lookup that returned null. For
    // example, it names tv_like_count when the card, group, images, overlay, category and
    // description were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
