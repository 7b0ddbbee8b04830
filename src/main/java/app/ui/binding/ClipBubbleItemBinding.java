/*
 * Wraps list_item_editor_clip_bubbles, whose RelativeLayout root holds a ShapeableImageView and a
 * CircularProgressBar. inflate builds the tree and hands it to bind, and callers can also call
 * bind directly on a tree they built. Every field is final, so each instance keeps the same three
 * view references for its whole lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * A view binding is used to connect your views to your code.
 */
public final class ClipBubbleItemBinding implements ViewBinding {
  private final RelativeLayout root;

    public final ShapeableImageView clipViewImage;
    public final CircularProgressBar clipViewProgressbar;

  private ClipBubbleItemBinding(@NonNull RelativeLayout root,
          @NonNull ShapeableImageView clipViewImage,
          @NonNull CircularProgressBar clipViewProgressbar) {
    this.root = root;
    this.clipViewImage = clipViewImage;
    this.clipViewProgressbar = clipViewProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClipBubbleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps the returned View as the inflated root
    // rather than parent. That way the RelativeLayout cast in bind applies to the right object.
    View root = inflater.inflate(R.layout.list_item_editor_clip_bubbles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClipBubbleItemBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
          id = R.id.clip_view_image;
          // findChildViewById has a generic return type. A view that has this id but a different
          // class therefore fails with ClassCastException on this assignment instead of coming
          // back as null.
          ShapeableImageView clipViewImage = ViewBindings.findChildViewById(rootView, id);
          if (clipViewImage == null) {
              break missingId;
          }

          id = R.id.clip_view_progressbar;
          CircularProgressBar clipViewProgressbar = ViewBindings.findChildViewById(rootView, id);
          if (clipViewProgressbar == null) {
              break missingId;
          }

          // Reached only after both lookups succeed. The cast requires the layout root to be a
          // RelativeLayout.
          return new ClipBubbleItemBinding((RelativeLayout) rootView, clipViewImage, clipViewProgressbar);
      }
      // id still holds the id whose lookup returned null, so the message names the image or the
      // progress bar, whichever was checked and absent first.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
