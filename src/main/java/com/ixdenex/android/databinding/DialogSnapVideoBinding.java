/*
 * Wraps the dialog_snap_video tree, a ConstraintLayout with a tutorial image, an open button and a
 * close button, as three final fields. inflate creates the tree and bind resolves the three ids in
 * order, building the object only when all are present.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of dialog_snap_video that its users reach, one field a view id.
 */
public final class DialogSnapVideoBinding implements ViewBinding {
  /**
   * Same object that getRoot returns, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageTutorial;

  @NonNull
  public final AppCompatButton buttonOpenSnapchat;

  @NonNull
  public final AppCompatImageButton buttonClose;

  /**
   * Only bind calls this, after all three lookups succeeded.
   */
  private DialogSnapVideoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageTutorial, @NonNull AppCompatButton buttonOpenSnapchat, @NonNull AppCompatImageButton buttonClose) {
    this.rootView = rootView;
    this.imageTutorial = imageTutorial;
    this.buttonOpenSnapchat = buttonOpenSnapchat;
    this.buttonClose = buttonClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSnapVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for a standalone tree: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSnapVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the returned view so bind receives the layout's
    // ConstraintLayout, not parent.
    View root = inflater.inflate(R.layout.dialog_snap_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogSnapVideoBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view the block is left early and id names that view; image_tutorial is checked
    // first, then the two buttons.
    missingId: {
      id = R.id.image_tutorial;
      AppCompatImageView imageTutorial = ViewBindings.findChildViewById(rootView, id);
      if (imageTutorial == null) {
        break missingId;
      }

      id = R.id.button_open_snapchat;
      AppCompatButton buttonOpenSnapchat = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenSnapchat == null) {
        break missingId;
      }

      id = R.id.button_close;
      AppCompatImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws.
      return new DialogSnapVideoBinding((ConstraintLayout) rootView, imageTutorial, buttonOpenSnapchat, buttonClose);
    }
    // Example message: a missing close button ends in id/button_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
