package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * A view binding is used to connect your views to your code.
 */
public final class ClipThumbnailItemBinding implements ViewBinding {
  /**
   * Binds a clip thumbnail item. No inflate method is offered, so callers bind a tree they
   * inflated themselves.
   */
  private final FrameLayout root;

  public final ImageButton removeButton;

  public final ImageView thumbnail;

  public final TextView title;

  private ClipThumbnailItemBinding(@NonNull FrameLayout root, @NonNull ImageButton removeButton,
      @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.root = root;
    this.removeButton = removeButton;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a FrameLayout. The lookups go remove button, thumbnail, then title. The first
   * one absent is named in the NullPointerException, and the views after it are never looked up.
   */
  @NonNull
  public static ClipThumbnailItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_remove;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ClipThumbnailItemBinding((FrameLayout) rootView, removeButton, thumbnail, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
