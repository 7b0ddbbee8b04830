/*
 * Wraps the dialog_common_three_actions view tree in one object whose final fields point at its
 * title, message, image and three buttons. Both inflate methods build the tree and hand it to
 * bind, and callers holding an existing tree call bind directly. bind finds each id once and
 * passes the views to the private constructor, so later code reads fields instead of repeating
 * view lookups.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of dialog_common_three_actions that its users reach, one field a view id.
 */
public final class DialogCommonThreeActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final Button buttonActionPrimary;

  @NonNull
  public final Button buttonActionSecondary;

  @NonNull
  public final Button buttonActionDismiss;

  /**
   * Private, so instances come only from bind, after each view has been found non-null.
   */
  private DialogCommonThreeActionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvMessage, @NonNull ImageView ivImage, @NonNull Button buttonActionPrimary, @NonNull Button buttonActionSecondary, @NonNull Button buttonActionDismiss) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.ivImage = ivImage;
    this.buttonActionPrimary = buttonActionPrimary;
    this.buttonActionSecondary = buttonActionSecondary;
    this.buttonActionDismiss = buttonActionDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonThreeActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonThreeActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params and addView
    // below does the attach; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_common_three_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogCommonThreeActionsBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still holding the id just searched, which
    // the error path then names.
    missingId: {
      // Lookups run in this order, so when tv_title and iv_image are both missing, tv_title is the
      // one reported.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.button_action_primary;
      Button buttonActionPrimary = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionPrimary == null) {
        break missingId;
      }

      id = R.id.button_action_secondary;
      Button buttonActionSecondary = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionSecondary == null) {
        break missingId;
      }

      id = R.id.button_action_dismiss;
      Button buttonActionDismiss = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionDismiss == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when every child was
      // found.
      return new DialogCommonThreeActionsBinding((ConstraintLayout) rootView, tvTitle, tvMessage, ivImage, buttonActionPrimary, buttonActionSecondary, buttonActionDismiss);
    }
    // getResourceName gives the package:type/entry form, so the message shows a readable id
    // instead of an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
