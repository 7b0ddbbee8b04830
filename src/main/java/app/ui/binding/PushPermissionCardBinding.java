/*
 * Binds an already inflated push-permission card. There is no inflate, so callers pass bind a view
 * tree created elsewhere; bind fetches six child views and returns them with the ConstraintLayout
 * root. If any id is absent, bind throws an exception naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class PushPermissionCardBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatButton actionTurnOn;

  public final CardView cardView;

  /**
   * icClose is declared as a plain ImageView while imgPushPermission is an AppCompatImageView. The
   * layout's view must be the declared type or a subclass of it, since the lookup result is cast
   * to the variable's type.
   */
  public final ImageView icClose;

  public final AppCompatImageView imgPushPermission;

  public final TextView tvDescription;

  public final TextView tvTitle;

  private PushPermissionCardBinding(ConstraintLayout root,
      AppCompatButton actionTurnOn, CardView cardView,
      ImageView icClose, AppCompatImageView imgPushPermission,
      TextView tvDescription, TextView tvTitle) {
    this.root = root;
    this.actionTurnOn = actionTurnOn;
    this.cardView = cardView;
    this.icClose = icClose;
    this.imgPushPermission = imgPushPermission;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static PushPermissionCardBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block, skipping the remaining lookups and the
    // constructor.
    missingId: {
      id = R.id.action_turn_on;
      AppCompatButton actionTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (actionTurnOn == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.img_push_permission;
      AppCompatImageView imgPushPermission = ViewBindings.findChildViewById(rootView, id);
      if (imgPushPermission == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the card root is not a ConstraintLayout.
      return new PushPermissionCardBinding((ConstraintLayout) rootView, actionTurnOn, cardView,
          icClose, imgPushPermission, tvDescription, tvTitle);
    }
    // For a tree lacking ic_close, the message ends with ":id/ic_close", since id was set just
    // before that failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
