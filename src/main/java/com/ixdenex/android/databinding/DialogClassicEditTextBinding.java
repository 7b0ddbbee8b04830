/*
 * Wraps dialog_classic_edit_text, a ConstraintLayout holding a background view, a toolbar, cancel
 * and done controls, a title and an edit field of the app's BackEventEditText type. inflate builds
 * the layout and passes its root to bind, which resolves six ids in field order. If all are
 * present it returns an instance; the first absent one ends in a NullPointerException naming it.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.feed.BackEventEditText;

/**
 * Holds the views of dialog_classic_edit_text that its users reach, one field a view id.
 */
public final class DialogClassicEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view type with the background id satisfies bind.
   */
  @NonNull
  public final View background;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A TextView, not a Button; any click handling is set by the code using this binding.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final BackEventEditText editText;

  private DialogClassicEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull View background, @NonNull Toolbar toolbar, @NonNull TextView btnCancel, @NonNull TextView title, @NonNull MaterialButton btnDone, @NonNull BackEventEditText editText) {
    this.rootView = rootView;
    this.background = background;
    this.toolbar = toolbar;
    this.btnCancel = btnCancel;
    this.title = title;
    this.btnDone = btnDone;
    this.editText = editText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassicEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassicEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; if attachToParent is true, the parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.dialog_classic_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogClassicEditTextBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so the error path reports the one that returned null.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // The cast to BackEventEditText happens at this assignment; a plain EditText with this id
      // throws ClassCastException rather than reaching the missing-id message.
      BackEventEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogClassicEditTextBinding((ConstraintLayout) rootView, background, toolbar, btnCancel, title, btnDone, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
