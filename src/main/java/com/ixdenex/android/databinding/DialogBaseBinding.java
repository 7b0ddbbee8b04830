/*
 * Wraps dialog_base, which has two action buttons, an image, a message and a title under a
 * ConstraintLayout root. inflate builds the layout and passes the root to bind. bind fetches the
 * five views by id in field order and either returns a binding holding them or throws
 * NullPointerException naming the first absent id. Every public field is final and non-null once
 * an instance exists.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of dialog_base that its users reach, one field a view id.
 */
public final class DialogBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonActionPrimary;

  @NonNull
  public final Button buttonActionSecondary;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final TextView labelMessage;

  @NonNull
  public final TextView labelTitle;

  /**
   * Only bind calls this, so no argument is rechecked here.
   */
  private DialogBaseBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonActionPrimary, @NonNull Button buttonActionSecondary, @NonNull AppCompatImageView ivImage, @NonNull TextView labelMessage, @NonNull TextView labelTitle) {
    this.rootView = rootView;
    this.buttonActionPrimary = buttonActionPrimary;
    this.buttonActionSecondary = buttonActionSecondary;
    this.ivImage = ivImage;
    this.labelMessage = labelMessage;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params are applied, and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed here, a non-null parent only supplies layout params. The next lines
    // add the root to the parent when asked, so addView runs at most once.
    View root = inflater.inflate(R.layout.dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id naming that view. For example, a layout
    // with both buttons but lacking iv_image makes the message name iv_image.
    missingId: {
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

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.label_message;
      TextView labelMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelMessage == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      return new DialogBaseBinding((ConstraintLayout) rootView, buttonActionPrimary, buttonActionSecondary, ivImage, labelMessage, labelTitle);
    }
    // getResourceName gives the resource name of id for the message; it throws
    // Resources.NotFoundException if id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
