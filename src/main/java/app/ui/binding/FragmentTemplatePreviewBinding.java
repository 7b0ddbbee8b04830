/*
 * Binds a ConstraintLayout root to eight views of a template preview screen: a start button, a
 * media preview, an image preview, a progress bar, a toolbar and three text views. inflate creates
 * the tree from fragment_template_preview and passes it to bind, which resolves the children by id
 * in field order. Either all eight are found and a binding is returned, or a NullPointerException
 * names the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;

/**
 * ViewBinding for {@code fragment_template_preview}.
 */
public final class FragmentTemplatePreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout, so callers need no cast.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton btnStart;
  public final LMMediaPreview carouselVideoView;
  public final ShapeableImageView imgPreview;
  public final TextView labelScreenTitle;
  public final ProgressBar loadingVideoView;
  public final Toolbar toolbar;
  public final TextView tvMediaCount;
  public final TextView tvTitle;

  private FragmentTemplatePreviewBinding(ConstraintLayout rootView, MaterialButton btnStart,
      LMMediaPreview carouselVideoView, ShapeableImageView imgPreview, TextView labelScreenTitle,
      ProgressBar loadingVideoView, Toolbar toolbar, TextView tvMediaCount, TextView tvTitle) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.carouselVideoView = carouselVideoView;
    this.imgPreview = imgPreview;
    this.labelScreenTitle = labelScreenTitle;
    this.loadingVideoView = loadingVideoView;
    this.toolbar = toolbar;
    this.tvMediaCount = tvMediaCount;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTemplatePreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the manual addView below keeps the returned root
    // equal to the layout's own root.
    View root = inflater.inflate(R.layout.fragment_template_preview, parent, false);
    // A null parent here throws, so attachToParent true requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTemplatePreviewBinding bind(View rootView) {
    int id;
    // The eight lookups run in field order; the first null jumps to the throw below with id naming
    // that view.
    missingId: {
      id = R.id.btn_start;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.carousel_video_view;
      LMMediaPreview carouselVideoView = ViewBindings.findChildViewById(rootView, id);
      if (carouselVideoView == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ShapeableImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      id = R.id.loading_video_view;
      ProgressBar loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      // The id name toolbar is bound as a ComposeView in ActivityEditorBinding. Each lookup
      // searches only its own root, and the view found here must really be a Toolbar, or the
      // implicit cast on assignment throws ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_media_count;
      TextView tvMediaCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast accepts only a ConstraintLayout root; any other class throws ClassCastException
      // after all eight lookups pass.
      return new FragmentTemplatePreviewBinding((ConstraintLayout) rootView, btnStart,
          carouselVideoView, imgPreview, labelScreenTitle, loadingVideoView, toolbar, tvMediaCount,
          tvTitle);
    }
    // For example, if tv_media_count is absent, the six lookups before it succeed and the message
    // names tv_media_count; tv_title is never checked.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
