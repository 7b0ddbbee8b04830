/*
 * Collects the views of the list_item_channel_request layout into one object: a profile image, a
 * message text and two buttons held in a LinearLayout container. inflate builds the view tree and
 * passes its root to bind. bind looks up each child by id in a fixed order and throws
 * NullPointerException for the first one that is absent. The root itself becomes both the private
 * rootView and the public layoutContent, so those two always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ChannelRequestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final LinearLayout buttonContainers;

  @NonNull
  public final ShapeableImageView ivUserProfile;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView tvMessage;

  private ChannelRequestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNegative, @NonNull AppCompatButton btnPositive,
      @NonNull LinearLayout buttonContainers, @NonNull ShapeableImageView ivUserProfile,
      @NonNull ConstraintLayout layoutContent, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.buttonContainers = buttonContainers;
    this.ivUserProfile = ivUserProfile;
    this.layoutContent = layoutContent;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the returned View is the inflated root rather than parent.
    // Attaching is done by hand next, before bind runs, so a bind failure leaves the row already
    // added to parent.
    View root = inflater.inflate(R.layout.list_item_channel_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelRequestItemBinding bind(@NonNull View rootView) {
    int viewId;

    // R.id.btn_action_negative
    viewId = R.id.btn_action_negative;
    AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, viewId);
    if (btnNegative == null) {
      // getResourceName turns the int id into its full resource name, so the message ends in
      // ":id/btn_action_negative" rather than a raw number. viewId is reassigned before each
      // lookup, so this branch names the view that failed.
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.btn_action_positive
    viewId = R.id.btn_action_positive;
    AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, viewId);
    if (btnPositive == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.button_containers
    viewId = R.id.button_containers;
    LinearLayout buttonContainers = ViewBindings.findChildViewById(rootView, viewId);
    if (buttonContainers == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.iv_user_profile
    viewId = R.id.iv_user_profile;
    ShapeableImageView ivUserProfile = ViewBindings.findChildViewById(rootView, viewId);
    if (ivUserProfile == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // layoutContent is not searched for: it is the root cast to ConstraintLayout. A root of
    // another class fails here with ClassCastException, but only after the four lookups above have
    // passed.
    ConstraintLayout layoutContent = (ConstraintLayout) rootView;

    // R.id.tv_message
    viewId = R.id.tv_message;
    TextView tvMessage = ViewBindings.findChildViewById(rootView, viewId);
    if (tvMessage == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ChannelRequestItemBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
        buttonContainers, ivUserProfile, layoutContent, tvMessage);
  }
}
