/*
 * Holds typed references to the views of the list_item_channel_member layout, so callers use
 * fields instead of looking views up by id. inflate builds the view tree from that layout and
 * passes its root to bind. bind finds each required child in a fixed order, throws for the first
 * one that is absent, and otherwise builds the holder. bind can also be called directly on a view
 * inflated elsewhere. The root must be a ConstraintLayout, and getRoot returns that same object.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ChannelMemberBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which is the method the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final AppCompatImageButton btnActionMore;

  /**
   * Not a separate child: bind stores the root view itself here, so contentLayout and getRoot()
   * are the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeableImageView ivUserProfile;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvUsername;

  private ChannelMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull AppCompatButton btnAction,
      @NonNull AppCompatImageButton btnActionMore, @NonNull ConstraintLayout contentLayout,
      @NonNull ShapeableImageView ivUserProfile, @NonNull TextView tvDisplayName,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.btnAction = btnAction;
    this.btnActionMore = btnActionMore;
    this.contentLayout = contentLayout;
    this.ivUserProfile = ivUserProfile;
    this.tvDisplayName = tvDisplayName;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root rather than the
    // parent, which is the view bind needs; the parent still supplies the layout params. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.list_item_channel_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelMemberBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.btn_action;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_action_more;
      AppCompatImageButton btnActionMore = ViewBindings.findChildViewById(rootView, id);
      if (btnActionMore == null) {
        break missingId;
      }

      id = R.id.iv_user_profile;
      ShapeableImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfile == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout fails here with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_display_name;
      TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ChannelMemberBinding((ConstraintLayout) rootView, actionContainer, btnAction,
          btnActionMore, contentLayout, ivUserProfile, tvDisplayName, tvUsername);
    }
    // id still holds the first id in check order that was not found. For example, a layout lacking
    // btn_action gets that view's full resource name in the message, even if tv_username is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
