/*
 * Binds an already inflated comment header to typed fields for its divider and header text. Only
 * bind is offered, so callers inflate the layout themselves and pass its root, which must be a
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvCommentHeader;

  private CommentHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView tvCommentHeader) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvCommentHeader = tvCommentHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The divider is looked up before the header text; the first one missing ends the block, and
    // its id goes into the exception message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_comment_header;
      TextView tvCommentHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed in is not a ConstraintLayout, even
      // after both lookups succeed.
      return new CommentHeaderBinding((ConstraintLayout) rootView, divider, tvCommentHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
