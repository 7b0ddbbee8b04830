/*
 * Holds typed references to a hashtag grid card. These are a video thumbnail; music, tag and
 * username labels; and a sensitive-content group with its icon and overlay view. bind walks eight
 * child ids in a fixed order and either returns an instance holding all of them or throws naming
 * the first one absent. inflate reads the grid item layout and binds it.
 */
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

public final class HashtagItemBinding2 implements ViewBinding {
  /**
   * The card itself. bind casts the passed view to CardView, so the layout's root must be one or
   * construction fails with ClassCastException.
   */
  private final CardView rootView;

  public final ConstraintLayout containerLayout;

  /**
   * Group over the sensitive-content views; setting its visibility applies to each view it
   * references.
   */
  public final Group gpSensitive;

  public final ImageView imageVideoThumbnail;

  public final ImageView ivSensitive;

  public final TextView labelMusic;

  public final TextView labelTag;

  public final TextView labelUsername;

  /**
   * A plain View, so no cast is made and a view of any type with this id is accepted.
   */
  public final View overlaySensitive;

  private HashtagItemBinding2(CardView rootView, ConstraintLayout containerLayout,
      Group gpSensitive, ImageView imageVideoThumbnail, ImageView ivSensitive,
      TextView labelMusic, TextView labelTag, TextView labelUsername, View overlaySensitive) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.gpSensitive = gpSensitive;
    this.imageVideoThumbnail = imageVideoThumbnail;
    this.ivSensitive = ivSensitive;
    this.labelMusic = labelMusic;
    this.labelTag = labelTag;
    this.labelUsername = labelUsername;
    this.overlaySensitive = overlaySensitive;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static HashtagItemBinding2 bind(View rootView) {
    // Keeps the current lookup's id outside the block so the failure path after it can still read
    // the value.
    int id;
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    missingId: {
      id = R.id.container_constraint;
      ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.gp_sensitive;
      Group gpSensitive = (Group) ViewBindings.findChildViewById(rootView, id);
      if (gpSensitive == null) {
        break missingId;
      }

      id = R.id.image_video_thumbnail;
      ImageView imageVideoThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_sensitive;
      ImageView ivSensitive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSensitive == null) {
        break missingId;
      }

      id = R.id.label_music;
      TextView labelMusic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelMusic == null) {
        break missingId;
      }

      id = R.id.label_tag;
      TextView labelTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTag == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView labelUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.overlay_sensitive;
      View overlaySensitive = ViewBindings.findChildViewById(rootView, id);
      if (overlaySensitive == null) {
        break missingId;
      }

      return new HashtagItemBinding2((CardView) rootView, containerLayout, gpSensitive,
          imageVideoThumbnail, ivSensitive, labelMusic, labelTag, labelUsername, overlaySensitive);
    }
    // If container_constraint is present but gp_sensitive is not, id still equals gp_sensitive
    // here and the message names it; the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static HashtagItemBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to parent only on request; passing true with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.grid_item_hashtag_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
