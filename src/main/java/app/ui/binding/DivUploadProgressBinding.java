/*
 * Binds the div_upload_progress_widget layout: an image, a Material circular progress indicator
 * and a text view inside a ConstraintLayout. inflate creates the tree without attaching it, adds
 * it to parent when asked and passes it to bind. bind looks up the three children by id and either
 * returns the binding or throws NullPointerException with the name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ixdenex.android.R;

/**
 * Binding for div_upload_progress_widget. The field names ixdenexImage, progressBar and progressText
 * differ from the ids iv_ixdenex, progress_bar and tv_progress.
 */
public final class DivUploadProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ixdenexImage;

  /**
   * A plain ProgressBar with id progress_bar would fail the assignment in bind with
   * ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView progressText;

  private DivUploadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ixdenexImage, @NonNull CircularProgressIndicator progressBar,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.ixdenexImage = ixdenexImage;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DivUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, and in that case parent must
    // be non-null for addView to run.
    View root = inflater.inflate(R.layout.div_upload_progress_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DivUploadProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_ixdenex;
      ImageView ixdenexImage = ViewBindings.findChildViewById(rootView, R.id.iv_ixdenex);
      if (ixdenexImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, R.id.tv_progress);
      if (progressText == null) {
        break missingId;
      }

      return new DivUploadProgressBinding((ConstraintLayout) rootView, ixdenexImage, progressBar,
          progressText);
    }
    // Built from id, which the block last set before its break, for example tv_progress when only
    // the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
