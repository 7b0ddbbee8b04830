/*
 * Binds fragment_clip_preview, whose ConstraintLayout root is exposed twice: privately for getRoot
 * and publicly as the rootView field. bind looks up the media preview and the delete button under
 * that root and throws for the first missing id. On success it passes the same root to both root
 * parameters.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;
import com.ixdenex.android.app.ui.screen.camera.widget.DeleteClipButton;

/**
 * Holds the views of fragment_clip_preview that its users reach, one field a view id.
 */
public final class FragmentClipPreviewBinding implements ViewBinding {
  /**
   * Backs getRoot. The trailing underscore keeps it apart from the public rootView field, which
   * refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * Public handle on the layout root. bind sets it to the very view that getRoot returns, so
   * changes made through either name affect one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LMMediaPreview mediaPreview;

  @NonNull
  public final DeleteClipButton btnDeleteClip;

  private FragmentClipPreviewBinding(@NonNull ConstraintLayout rootView_, @NonNull ConstraintLayout rootView, @NonNull LMMediaPreview mediaPreview, @NonNull DeleteClipButton btnDeleteClip) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.mediaPreview = mediaPreview;
    this.btnDeleteClip = btnDeleteClip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentClipPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClipPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clip_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentClipPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the message: if media_preview is missing, btn_delete_clip is never
      // tried.
      id = R.id.media_preview;
      LMMediaPreview mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.btn_delete_clip;
      DeleteClipButton btnDeleteClip = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteClip == null) {
        break missingId;
      }

      // The same rootView is cast twice, once per root parameter. No lookup is made for the root,
      // since findChildViewById searches only descendants.
      return new FragmentClipPreviewBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, mediaPreview, btnDeleteClip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
