/*
 * Holds typed references to the children of a channel item layout with a ConstraintLayout root: a
 * card, a channel image and title, a count label, a role badge, a selected indicator and two
 * containers. Only bind is offered, so the caller must supply a view already inflated from the
 * matching layout. bind resolves each child by id in the order listed and returns a binding with
 * all eight. If a child is missing, it throws a NullPointerException carrying the resource name of
 * the first child it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final LinearLayout channelInfoContainer;

  @NonNull
  public final TextView channelIxdenexCount;

  @NonNull
  public final TextView channelTitle;

  /**
   * Typed as AppCompatImageView, so an iv_role_badge child of an unrelated class raises a
   * ClassCastException in bind rather than the missing-view error.
   */
  @NonNull
  public final AppCompatImageView ivRoleBadge;

  @NonNull
  public final RelativeLayout panelItem;

  @NonNull
  public final AppCompatImageView selectedIndicator;

  private ChannelItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView channelImage, @NonNull LinearLayout channelInfoContainer,
      @NonNull TextView channelIxdenexCount, @NonNull TextView channelTitle,
      @NonNull AppCompatImageView ivRoleBadge, @NonNull RelativeLayout panelItem,
      @NonNull AppCompatImageView selectedIndicator) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.channelImage = channelImage;
    this.channelInfoContainer = channelInfoContainer;
    this.channelIxdenexCount = channelIxdenexCount;
    this.channelTitle = channelTitle;
    this.ivRoleBadge = ivRoleBadge;
    this.panelItem = panelItem;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block before the constructor runs, leaving id at the
    // failing lookup. If card_view and channel_image resolve but channel_info_container does not,
    // the thrown message names channel_info_container and the later ids are never searched.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channel_info_container;
      LinearLayout channelInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoContainer == null) {
        break missingId;
      }

      id = R.id.channel_ixdenex_count;
      TextView channelIxdenexCount = ViewBindings.findChildViewById(rootView, id);
      if (channelIxdenexCount == null) {
        break missingId;
      }

      id = R.id.channel_title;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.iv_role_badge;
      AppCompatImageView ivRoleBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleBadge == null) {
        break missingId;
      }

      id = R.id.panel_item;
      RelativeLayout panelItem = ViewBindings.findChildViewById(rootView, id);
      if (panelItem == null) {
        break missingId;
      }

      id = R.id.selected_indicator;
      AppCompatImageView selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type raises a ClassCastException
      // instead of the named missing-view error.
      return new ChannelItemBinding((ConstraintLayout) rootView, cardView, channelImage,
          channelInfoContainer, channelIxdenexCount, channelTitle, ivRoleBadge, panelItem,
          selectedIndicator);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    // This line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
