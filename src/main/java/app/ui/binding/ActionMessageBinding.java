/*
 * Exposes the three required children of an already inflated layout under a ConstraintLayout root:
 * an action TextView, an ImageView and a message TextView. The constructor is private, so bind is
 * the only way to get an instance. bind finds each child by ID, then either returns a binding
 * holding all of them or throws. There is no inflate method here, so callers inflate the layout
 * themselves and pass its root view to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;

public final class ActionMessageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView messageText;

  private ActionMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAction, @NonNull ImageView image, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.image = image;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionMessageBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported below.
    int id;
    // Each failed lookup leaves id set to the ID that was just tried. So if btn_action and image
    // are found but tv_message is not, the exception names tv_message.
    missingId: {
      // The IDs btn_action and tv_message differ from the field names btnAction and
      // messageText. A layout rename must match the IDs.
      id = R.id.btn_action;
      TextView btnAction = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ActionMessageBinding((ConstraintLayout) rootView, btnAction, image,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
