/*
 * Binds the grid_item_pin_video layout. Its ConstraintLayout root holds a card, a
 * sensitive-content group with its icon and overlay, two labels, an image, an inner panel and a
 * selection indicator. inflate creates the item and delegates to bind, which resolves the nine IDs
 * in order and then builds the binding through the private constructor. A missing ID ends the
 * lookups with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * <p>
 * Contains references to the views inside the root with fixed IDs.
 * </p>
 *
 */
public final class GridItemPinVideoBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final CardView cardView;

  /**
   * A ConstraintLayout Group: changing its visibility applies to the views it references, which
   * are set in the layout and not here.
   */
  public final Group gpSensitive;

  public final ImageView ivSensitive;

  public final TextView labelMusic;

  public final TextView labelPinOrder;

  public final ImageView ixdenexImage;

  /**
   * Plain View type, so any view class with this ID binds.
   */
  public final View overlaySensitive;

  /**
   * A second ConstraintLayout inside the item, distinct from the root returned by getRoot.
   */
  public final ConstraintLayout panelItem;

  /**
   * Declared as AppCompatImageView. Because findChildViewById is generic, a view of an unrelated
   * class with this ID fails with ClassCastException at assignment, not with the missing-ID
   * message.
   */
  public final AppCompatImageView selectedIndicator;

  private GridItemPinVideoBinding(ConstraintLayout root, CardView cardView, Group gpSensitive,
      ImageView ivSensitive, TextView labelMusic, TextView labelPinOrder, ImageView ixdenexImage,
      View overlaySensitive, ConstraintLayout panelItem, AppCompatImageView selectedIndicator) {
    this.root = root;
    this.cardView = cardView;
    this.gpSensitive = gpSensitive;
    this.ivSensitive = ivSensitive;
    this.labelMusic = labelMusic;
    this.labelPinOrder = labelPinOrder;
    this.ixdenexImage = ixdenexImage;
    this.overlaySensitive = overlaySensitive;
    this.panelItem = panelItem;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static GridItemPinVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; the inflater then builds the view without
    // parent layout parameters.
    View root = inflater.inflate(R.layout.grid_item_pin_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks card_view, gp_sensitive, iv_sensitive, the two labels, the image, overlay_sensitive,
   * panel_item and selected_indicator in that order. Example: if selected_indicator is absent,
   * eight lookups succeed, the ninth returns null, and the exception names selected_indicator.
   */
  public static GridItemPinVideoBinding bind(View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.gp_sensitive;
      Group gpSensitive = ViewBindings.findChildViewById(rootView, id);
      if (gpSensitive == null) {
        break missingId;
      }

      id = R.id.iv_sensitive;
      ImageView ivSensitive = ViewBindings.findChildViewById(rootView, id);
      if (ivSensitive == null) {
        break missingId;
      }

      id = R.id.label_music;
      TextView labelMusic = ViewBindings.findChildViewById(rootView, id);
      if (labelMusic == null) {
        break missingId;
      }

      id = R.id.label_pin_order;
      TextView labelPinOrder = ViewBindings.findChildViewById(rootView, id);
      if (labelPinOrder == null) {
        break missingId;
      }

      id = R.id.ixdenex_image;
      ImageView ixdenexImage = ViewBindings.findChildViewById(rootView, id);
      if (ixdenexImage == null) {
        break missingId;
      }

      id = R.id.overlay_sensitive;
      View overlaySensitive = ViewBindings.findChildViewById(rootView, id);
      if (overlaySensitive == null) {
        break missingId;
      }

      id = R.id.panel_item;
      ConstraintLayout panelItem = ViewBindings.findChildViewById(rootView, id);
      if (panelItem == null) {
        break missingId;
      }

      id = R.id.selected_indicator;
      AppCompatImageView selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new GridItemPinVideoBinding((ConstraintLayout) rootView, cardView, gpSensitive,
          ivSensitive, labelMusic, labelPinOrder, ixdenexImage, overlaySensitive, panelItem,
          selectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
