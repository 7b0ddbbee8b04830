/*
 * Binds the six required children of the list_item_common_discovery_search layout, whose root is a
 * RelativeLayout rather than a ConstraintLayout. inflate creates the row and passes its root to
 * bind. bind finds every child by ID and either returns the binding or throws for the first
 * missing one. getRoot is declared to return RelativeLayout, so callers get the root type without
 * a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class DiscoverySearchItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView actionCancel;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final ConstraintLayout thumbnailContainer;

  @NonNull
  public final AppCompatImageView thumbnailType;

  private DiscoverySearchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView actionCancel, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull ShapeableImageView thumbnail,
      @NonNull ConstraintLayout thumbnailContainer, @NonNull AppCompatImageView thumbnailType) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.thumbnail = thumbnail;
    this.thumbnailContainer = thumbnailContainer;
    this.thumbnailType = thumbnailType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverySearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the new row root instead of parent. parent is
    // used only for the row's layout parameters.
    View root = inflater.inflate(R.layout.list_item_common_discovery_search, parent, false);
    // When attachToParent is true, parent must be non-null despite its Nullable mark, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverySearchItemBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported below.
    int id;
    // The order is alphabetical by ID. With both primary_text and thumbnail_type absent, the
    // reported name is primary_text.
    missingId: {
      id = R.id.action_cancel;
      AppCompatImageView actionCancel = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // thumbnailContainer is a ConstraintLayout found as a child, separate from the
      // RelativeLayout root. A missing container fails here like any other view.
      id = R.id.thumbnail_container;
      ConstraintLayout thumbnailContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.thumbnail_type;
      AppCompatImageView thumbnailType = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbnailType == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout fails with
      // ClassCastException only after all six children are found.
      return new DiscoverySearchItemBinding((RelativeLayout) rootView, actionCancel, primaryText,
          secondaryText, thumbnail, thumbnailContainer, thumbnailType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
