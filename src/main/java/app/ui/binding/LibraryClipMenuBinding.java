/*
 * Gives typed, non-null access to two AppCompatImageViews and four TextViews inside a
 * ConstraintLayout root. Only bind is offered, so the caller supplies a view that is already
 * inflated and, if needed, attached. bind checks the six IDs in order and throws for the first one
 * that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class LibraryClipMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot, whose ConstraintLayout return type narrows the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgClip;

  @NonNull
  public final AppCompatImageView imgLibrary;

  @NonNull
  public final TextView tvClip;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvLibrary;

  @NonNull
  public final TextView tvUpload;

  private LibraryClipMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClip, @NonNull AppCompatImageView imgLibrary,
      @NonNull TextView tvClip, @NonNull TextView tvFavorite, @NonNull TextView tvLibrary,
      @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.imgClip = imgClip;
    this.imgLibrary = imgLibrary;
    this.tvClip = tvClip;
    this.tvFavorite = tvFavorite;
    this.tvLibrary = tvLibrary;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryClipMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the error path, with id still set to the view
    // that was not found.
    missingId: {
      id = R.id.img_clip;
      AppCompatImageView imgClip = ViewBindings.findChildViewById(rootView, id);
      if (imgClip == null) {
        break missingId;
      }

      id = R.id.img_library;
      AppCompatImageView imgLibrary = ViewBindings.findChildViewById(rootView, id);
      if (imgLibrary == null) {
        break missingId;
      }

      id = R.id.tv_clip;
      TextView tvClip = ViewBindings.findChildViewById(rootView, id);
      if (tvClip == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_library;
      TextView tvLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvLibrary == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // The cast requires the supplied root to be a ConstraintLayout; any other type throws
      // ClassCastException even when all six children exist.
      return new LibraryClipMenuBinding((ConstraintLayout) rootView, imgClip, imgLibrary, tvClip,
          tvFavorite, tvLibrary, tvUpload);
    }
    // For example, with img_clip and img_library present but tv_clip absent, id is R.id.tv_clip
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
