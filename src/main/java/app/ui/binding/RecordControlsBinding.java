/*
 * Collects the recording controls of the camera screen from a view tree the caller has already
 * inflated. bind fetches ten child views in a fixed order and builds the binding only if all of
 * them exist. The first absent id is reported through an exception, and getRoot gives back the
 * ConstraintLayout that was passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMImageButton;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;
import com.ixdenex.android.app.ui.screen.camera.widget.DeleteClipButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class RecordControlsBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final LMImageButton btnClose;

  public final DeleteClipButton btnDeleteClip;

  public final LMImageButton btnNext;

  /**
   * btnRecord is typed as ShapeableImageView despite its name, so only View and image APIs are
   * available on it.
   */
  public final ShapeableImageView btnRecord;

  public final RelativeLayout containerBtnRecord;

  public final FrameLayout containerToolbar;

  /**
   * emptyView and rootContent are typed as plain View, so the layout may use any view type for
   * them without breaking the lookup.
   */
  public final View emptyView;

  public final LMMediaPreview mediaPreview;

  public final CircularProgressBar progressRecord;

  /**
   * rootContent is not the binding root: it is the child with id root_view, while getRoot returns
   * the view passed to bind.
   */
  public final View rootContent;

  private RecordControlsBinding(ConstraintLayout root, LMImageButton btnClose,
      DeleteClipButton btnDeleteClip, LMImageButton btnNext,
      ShapeableImageView btnRecord, RelativeLayout containerBtnRecord,
      FrameLayout containerToolbar, View emptyView,
      LMMediaPreview mediaPreview, CircularProgressBar progressRecord,
      View rootContent) {
    this.root = root;
    this.btnClose = btnClose;
    this.btnDeleteClip = btnDeleteClip;
    this.btnNext = btnNext;
    this.btnRecord = btnRecord;
    this.containerBtnRecord = containerBtnRecord;
    this.containerToolbar = containerToolbar;
    this.emptyView = emptyView;
    this.mediaPreview = mediaPreview;
    this.progressRecord = progressRecord;
    this.rootContent = rootContent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * bind inflates nothing; rootView must already contain every id below, or the call throws.
   */
  public static RecordControlsBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_close;
      LMImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_delete_clip;
      DeleteClipButton btnDeleteClip = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteClip == null) {
        break missingId;
      }

      id = R.id.btn_next;
      LMImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ShapeableImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.container_btn_record;
      RelativeLayout containerBtnRecord = ViewBindings.findChildViewById(rootView, id);
      if (containerBtnRecord == null) {
        break missingId;
      }

      id = R.id.container_toolbar;
      FrameLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.media_preview;
      LMMediaPreview mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.progress_record;
      // The layout must declare a CircularProgressBar or a subclass under progress_record, or the
      // assignment throws ClassCastException.
      CircularProgressBar progressRecord = ViewBindings.findChildViewById(rootView, id);
      if (progressRecord == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Looked up last, so a missing root_view is reported only when the other nine ids exist.
      View rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      return new RecordControlsBinding((ConstraintLayout) rootView, btnClose, btnDeleteClip,
          btnNext, btnRecord, containerBtnRecord, containerToolbar, emptyView, mediaPreview,
          progressRecord, rootContent);
    }
    // Resolves the failing numeric id to its resource name, for example ":id/btn_next" when
    // btn_next is the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
