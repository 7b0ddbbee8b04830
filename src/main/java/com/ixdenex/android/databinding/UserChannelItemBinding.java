/*
 * Binds the user_channel_item layout to typed fields. inflate builds the tree from
 * R.layout.user_channel_item, and bind finds six required ids under the root before building the
 * binding through the private constructor. A missing id stops the build with an exception, so a
 * returned binding always has all its views. The root itself must be a ConstraintLayout.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * Holds the views of user_channel_item that its users reach, one field a view id.
 */
public final class UserChannelItemBinding implements ViewBinding {
  /**
   * The inflated top view, exposed through getRoot. It is a different view from panelItem, which
   * is a ConstraintLayout found among its children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout panelItem;

  @NonNull
  public final ShapeableImageView channelImage;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView lomotifsCount;

  @NonNull
  public final AppCompatImageView selectedIndicator;

  @NonNull
  public final AppCompatImageView ivRoleBadge;

  /**
   * Called only from bind, once each lookup has succeeded.
   */
  private UserChannelItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout panelItem, @NonNull ShapeableImageView channelImage, @NonNull TextView name, @NonNull TextView lomotifsCount, @NonNull AppCompatImageView selectedIndicator, @NonNull AppCompatImageView ivRoleBadge) {
    this.rootView = rootView;
    this.panelItem = panelItem;
    this.channelImage = channelImage;
    this.name = name;
    this.lomotifsCount = lomotifsCount;
    this.selectedIndicator = selectedIndicator;
    this.ivRoleBadge = ivRoleBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params come later, from whichever container the caller adds
    // it to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the item's own root; when asked, the
    // root is added by hand instead. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.user_channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static UserChannelItemBinding bind(@NonNull View rootView) {
    // After a break, id still names the lookup that returned null.
    int id;
    missingId: {
      id = R.id.panel_item;
      // Lookups stop at the first miss, in the order written here. That order decides which id the
      // exception names.
      ConstraintLayout panelItem = ViewBindings.findChildViewById(rootView, id);
      if (panelItem == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ShapeableImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.lomotifs_count;
      TextView lomotifsCount = ViewBindings.findChildViewById(rootView, id);
      if (lomotifsCount == null) {
        break missingId;
      }

      id = R.id.selected_indicator;
      AppCompatImageView selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = R.id.iv_role_badge;
      AppCompatImageView ivRoleBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleBadge == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the bound view is not a ConstraintLayout.
      return new UserChannelItemBinding((ConstraintLayout) rootView, panelItem, channelImage, name, lomotifsCount, selectedIndicator, ivRoleBadge);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
