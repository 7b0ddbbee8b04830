package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a hashtag grid item. The root is a CardView, and the ConstraintLayout below is a
 * separate child, not the root.
 */
public final class HashtagItemBinding2 implements ViewBinding {
  private final CardView rootView;

  public final ConstraintLayout containerLayout;

  public final Group sensitiveGroup;

  public final ImageView thumbnailImage;

  public final ImageView sensitiveIcon;

  public final TextView musicLabel;

  public final TextView tagLabel;

  public final TextView usernameLabel;

  public final View sensitiveOverlay;

  private HashtagItemBinding2(CardView rootView, ConstraintLayout containerLayout,
      Group sensitiveGroup, ImageView thumbnailImage, ImageView sensitiveIcon,
      TextView musicLabel, TextView tagLabel, TextView usernameLabel, View sensitiveOverlay) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.sensitiveGroup = sensitiveGroup;
    this.thumbnailImage = thumbnailImage;
    this.sensitiveIcon = sensitiveIcon;
    this.musicLabel = musicLabel;
    this.tagLabel = tagLabel;
    this.usernameLabel = usernameLabel;
    this.sensitiveOverlay = sensitiveOverlay;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static HashtagItemBinding2 bind(View rootView) {
    int id;
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    missingId: {
      // Unlike bindings whose container is the root itself, this one is looked up by id and can
      // take the missing-view exit.
      id = R.id.container_constraint;
      ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.gp_sensitive;
      Group sensitiveGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (sensitiveGroup == null) {
        break missingId;
      }

      id = R.id.image_video_thumbnail;
      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.iv_sensitive;
      ImageView sensitiveIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sensitiveIcon == null) {
        break missingId;
      }

      id = R.id.label_music;
      TextView musicLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (musicLabel == null) {
        break missingId;
      }

      id = R.id.label_tag;
      TextView tagLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView usernameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usernameLabel == null) {
        break missingId;
      }

      // The overlay is kept as a plain View, so any view type under this id satisfies bind.
      id = R.id.overlay_sensitive;
      View sensitiveOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveOverlay == null) {
        break missingId;
      }

      // The CardView cast happens only after all eight lookups succeed; another root type throws
      // ClassCastException here.
      return new HashtagItemBinding2((CardView) rootView, containerLayout, sensitiveGroup,
          thumbnailImage, sensitiveIcon, musicLabel, tagLabel, usernameLabel, sensitiveOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static HashtagItemBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // An attached item is added before bind, so a missing child throws after the parent has
    // already gained the view.
    View root = inflater.inflate(R.layout.grid_item_hashtag_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
