/*
 * Gives typed access to a RelativeLayout holding an image view and a message text view. Only bind
 * is offered, so the caller must inflate or locate the layout itself, and bind checks that both
 * children exist before building the holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ErrorStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorMessageLabel;

  @NonNull
  public final ImageView iconEmpty;

  /**
   * The constructor takes the icon before the label, the reverse of the field declarations; bind
   * passes them in this order.
   */
  private ErrorStateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconEmpty,
      @NonNull TextView errorMessageLabel) {
    this.rootView = rootView;
    this.errorMessageLabel = errorMessageLabel;
    this.iconEmpty = iconEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorStateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.icon_empty;
      ImageView iconEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iconEmpty == null) {
        break missingId;
      }

      id = R.id.label_error_message;
      TextView errorMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a view of another type, even though both
      // children were found.
      return new ErrorStateBinding((RelativeLayout) rootView, iconEmpty, errorMessageLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
