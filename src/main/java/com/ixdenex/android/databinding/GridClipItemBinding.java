/*
 * Wraps an inflated grid_clip_item tree and exposes a thumbnail image view and a duration text
 * view. Inflation goes through bind, which needs both ids under the root and a ConstraintLayout
 * root before it constructs the binding.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of grid_clip_item that its users reach, one field a view id.
 */
public final class GridClipItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gridClipThumbnail;

  @NonNull
  public final TextView gridClipDuration;

  private GridClipItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView gridClipThumbnail, @NonNull TextView gridClipDuration) {
    this.rootView = rootView;
    this.gridClipThumbnail = gridClipThumbnail;
    this.gridClipDuration = gridClipDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridClipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridClipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false keeps inflate returning this layout's root, with the
    // parent's layout params. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.grid_clip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static GridClipItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run thumbnail first, then duration. When the thumbnail is missing, the duration is
    // never searched and the message names grid_clip_thumbnail.
    missingId: {
      id = R.id.grid_clip_thumbnail;
      AppCompatImageView gridClipThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (gridClipThumbnail == null) {
        break missingId;
      }

      id = R.id.grid_clip_duration;
      TextView gridClipDuration = ViewBindings.findChildViewById(rootView, id);
      if (gridClipDuration == null) {
        break missingId;
      }

      return new GridClipItemBinding((ConstraintLayout) rootView, gridClipThumbnail, gridClipDuration);
    }
    // Turns the numeric id into its resource name, so the exception text shows the id's name
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
