/*
 * Binds fragment_camera_output_preview, whose ConstraintLayout root holds an LMMediaPreview, a
 * FrameLayout container and two LMImageButton views. Both inflate overloads lead into bind. bind
 * resolves the four ids in order and either returns a binding with every view set or throws for
 * the first id it cannot find.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMImageButton;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;

/**
 * Holds the views of fragment_camera_output_preview that its users reach, one field a view id.
 */
public final class FragmentCameraOutputPreviewBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, so getRoot returns that type. bind's cast fails with
   * ClassCastException for a root of any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LMMediaPreview mediaPreview;

  @NonNull
  public final FrameLayout containerToolbar;

  @NonNull
  public final LMImageButton btnClose;

  @NonNull
  public final LMImageButton btnSelect;

  private FragmentCameraOutputPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull LMMediaPreview mediaPreview, @NonNull FrameLayout containerToolbar, @NonNull LMImageButton btnClose, @NonNull LMImageButton btnSelect) {
    this.rootView = rootView;
    this.mediaPreview = mediaPreview;
    this.containerToolbar = containerToolbar;
    this.btnClose = btnClose;
    this.btnSelect = btnSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraOutputPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraOutputPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root. With true, the
    // inflater would return parent, and bind would search and cast the parent instead.
    View root = inflater.inflate(R.layout.fragment_camera_output_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentCameraOutputPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.media_preview;
      LMMediaPreview mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.container_toolbar;
      FrameLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      // btn_close and btn_select are searched for under the whole root, so they are found at any
      // depth below it, not only as direct children.
      id = R.id.btn_close;
      LMImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_select;
      LMImageButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      return new FragmentCameraOutputPreviewBinding((ConstraintLayout) rootView, mediaPreview, containerToolbar, btnClose, btnSelect);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
