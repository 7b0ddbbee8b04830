/*
 * Binds fragment_camera: a FrameLayout root with two LMImageButton children and a plain View under
 * the flash_view id. bind checks the three ids in a fixed order. At the first one not found it
 * leaves the labeled block, and the shared throw after it reports that id. The binding is built
 * only when all three are found.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMImageButton;

/**
 * Holds the views of fragment_camera that its users reach, one field a view id.
 */
public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LMImageButton btnClose;

  @NonNull
  public final LMImageButton btnNext;

  @NonNull
  public final View flashView;

  private FragmentCameraBinding(@NonNull FrameLayout rootView, @NonNull LMImageButton btnClose, @NonNull LMImageButton btnNext, @NonNull View flashView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.flashView = flashView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, which is the one the exception names once the block is
    // left.
    int id;
    missingId: {
      id = R.id.btn_close;
      LMImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The order of these lookups decides the message. If btn_next and flash_view are both
      // absent, the exception names btn_next, because the block is left before flash_view is
      // tried.
      id = R.id.btn_next;
      LMImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.flash_view;
      // Typed as View, so whatever view carries flash_view passes the lookup without a narrower
      // cast.
      View flashView = ViewBindings.findChildViewById(rootView, id);
      if (flashView == null) {
        break missingId;
      }

      return new FragmentCameraBinding((FrameLayout) rootView, btnClose, btnNext, flashView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
