/*
 * Holds typed references to the views of one content grid cell: thumbnail, privacy icon, view
 * count and a set of sensitive-content views. inflate creates the cell and hands it to bind. bind
 * resolves all eight children or throws, so a constructed binding never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * Binding for one grid cell of grid_item_content_ixdenex. The root is a CardView, and
 * containerLayout is a separate ConstraintLayout child, not the root.
 */
public final class ContentGridItemBinding implements ViewBinding {
  private final CardView rootView;

  public final ConstraintLayout containerLayout;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references. It is still
   * looked up like any other child, so the layout must declare it under gp_sensitive.
   */
  public final Group gpSensitive;

  public final ImageView iconPrivacy;

  public final ImageView imageThumbnail;

  public final ImageView ivSensitive;

  /**
   * Typed as plain View, so any kind of view under overlay_sensitive satisfies bind.
   */
  public final View sensitiveOverlay;

  public final TextView viewsText;

  public final LinearLayout viewsLayout;

  private ContentGridItemBinding(CardView rootView, ConstraintLayout containerLayout,
      Group gpSensitive, ImageView iconPrivacy, ImageView imageThumbnail,
      ImageView ivSensitive, View sensitiveOverlay, TextView viewsText,
      LinearLayout viewsLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.gpSensitive = gpSensitive;
    this.iconPrivacy = iconPrivacy;
    this.imageThumbnail = imageThumbnail;
    this.ivSensitive = ivSensitive;
    this.sensitiveOverlay = sensitiveOverlay;
    this.viewsText = viewsText;
    this.viewsLayout = viewsLayout;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Runs eight lookups in a fixed order, and the first null stops the chain. If both iv_sensitive
   * and txt_views were absent, only iv_sensitive would be reported. Each lookup's result is cast
   * to the declared local type when it is assigned. A view of the wrong class under a matching ID
   * therefore throws ClassCastException rather than reaching the missing-view path.
   */
  public static ContentGridItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.container_constraint;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.gp_sensitive;
      Group gpSensitive = ViewBindings.findChildViewById(rootView, id);
      if (gpSensitive == null) {
        break missingId;
      }

      id = R.id.icon_privacy;
      ImageView iconPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (iconPrivacy == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_sensitive;
      ImageView ivSensitive = ViewBindings.findChildViewById(rootView, id);
      if (ivSensitive == null) {
        break missingId;
      }

      id = R.id.overlay_sensitive;
      View sensitiveOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveOverlay == null) {
        break missingId;
      }

      id = R.id.txt_views;
      TextView viewsText = ViewBindings.findChildViewById(rootView, id);
      if (viewsText == null) {
        break missingId;
      }

      id = R.id.views_layout;
      LinearLayout viewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewsLayout == null) {
        break missingId;
      }

      // This cast fails with ClassCastException when bind is handed a root that is not a CardView,
      // even if every child was found.
      return new ContentGridItemBinding((CardView) rootView, containerLayout, gpSensitive,
          iconPrivacy, imageThumbnail, ivSensitive, sensitiveOverlay, viewsText, viewsLayout);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the exception names
    // the missing view by its layout ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ContentGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
    // The cell is inflated unattached so parent can supply layout params. It is added to parent
    // only when attachToParent is true, and parent must then be non-null. If bind then throws, the
    // view has already been added.
    View root = inflater.inflate(R.layout.grid_item_content_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
