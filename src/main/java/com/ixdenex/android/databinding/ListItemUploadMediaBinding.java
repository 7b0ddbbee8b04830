/*
 * Binds an upload media row to its two image views. inflate creates list_item_upload_media and
 * passes the root to bind, which looks up media_image and then cancel_btn and returns an instance
 * only when both are found.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of list_item_upload_media that its users reach, one field a view id.
 */
public final class ListItemUploadMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mediaImage;

  @NonNull
  public final AppCompatImageView cancelBtn;

  /**
   * Private, so only bind creates instances, and only after both lookups return non-null.
   */
  private ListItemUploadMediaBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView mediaImage, @NonNull AppCompatImageView cancelBtn) {
    this.rootView = rootView;
    this.mediaImage = mediaImage;
    this.cancelBtn = cancelBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUploadMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUploadMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row itself; parent is passed only so
    // matching LayoutParams are built.
    View root = inflater.inflate(R.layout.list_item_upload_media, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ListItemUploadMediaBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out past the return with id still set to the failing id. If both ids
    // are missing, media_image is named.
    missingId: {
      id = R.id.media_image;
      AppCompatImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after both lookups have
      // succeeded.
      return new ListItemUploadMediaBinding((ConstraintLayout) rootView, mediaImage, cancelBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
