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
   * Binds a clip ivThumbnail item. No inflate method is offered, so callers bind a tree they
   * inflated themselves.
   */
  private final FrameLayout root;

  public final ImageButton btnRemove;

  public final ImageView ivThumbnail;

  public final TextView title;

  private ClipThumbnailItemBinding(@NonNull FrameLayout root, @NonNull ImageButton btnRemove,
      @NonNull ImageView ivThumbnail, @NonNull TextView title) {
    this.root = root;
    this.btnRemove = btnRemove;
    this.ivThumbnail = ivThumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a FrameLayout. The lookups go remove button, ivThumbnail, then title. The first
   * one absent is named in the NullPointerException, and the views after it are never looked up.
   */
  @NonNull
  public static ClipThumbnailItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_remove;
      ImageButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ClipThumbnailItemBinding((FrameLayout) rootView, btnRemove, ivThumbnail, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
