/*
 * Gives typed access to a media preview screen inside a ConstraintLayout: close and select
 * buttons, a toolbar container and the preview widget. bind takes a root that is already inflated,
 * resolves the four children in order and throws on the first absent one, naming it by its
 * resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMImageButton;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LMImageButton btnClose;

  @NonNull
  public final LMImageButton btnSelect;

  /**
   * Only the FrameLayout itself is bound; any views placed inside it are not exposed as fields.
   */
  @NonNull
  public final FrameLayout containerToolbar;

  @NonNull
  public final LMMediaPreview mediaPreview;

  private MediaPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull LMImageButton btnClose,
      @NonNull LMImageButton btnSelect, @NonNull FrameLayout containerToolbar,
      @NonNull LMMediaPreview mediaPreview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSelect = btnSelect;
    this.containerToolbar = containerToolbar;
    this.mediaPreview = mediaPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a break out of this block leaves id set to the
    // child that was not found. For example, it holds R.id.container_toolbar if both buttons were
    // found but the frame was not.
    missingId: {
      id = R.id.btn_close;
      LMImageButton btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_select;
      LMImageButton btnSelect = ViewBindings.findChildViewById(rootView, R.id.btn_select);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.container_toolbar;
      FrameLayout containerToolbar = ViewBindings.findChildViewById(rootView, R.id.container_toolbar);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.media_preview;
      LMMediaPreview mediaPreview = ViewBindings.findChildViewById(rootView, R.id.media_preview);
      if (mediaPreview == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new MediaPreviewBinding((ConstraintLayout) rootView, btnClose, btnSelect,
          containerToolbar, mediaPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
