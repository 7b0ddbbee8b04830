/*
 * Wraps the bottomsheet_other_category_input layout: inflate builds the view tree from that
 * layout, and bind looks up four required child views by id. bind either returns an instance
 * holding those views or throws, and getRoot hands back the ConstraintLayout at the top. Both
 * inflate overloads end in bind, so every instance comes from bind, and every public view field is
 * non-null once construction succeeds. Callers that already have an inflated tree can call bind
 * directly.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;

/**
 * Holds the views of bottomsheet_other_category_input that its users reach, one field a view id.
 */
public final class BottomsheetOtherCategoryInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnToolbarClose;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView labelCharacterLimit;

  @NonNull
  public final MaterialButton btnDone;

  /**
   * Private, so bind is the only way to get an instance, and it passes in views it has already
   * checked for null.
   */
  private BottomsheetOtherCategoryInputBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton btnToolbarClose, @NonNull EditText etInput, @NonNull TextView labelCharacterLimit, @NonNull MaterialButton btnDone) {
    this.rootView = rootView;
    this.btnToolbarClose = btnToolbarClose;
    this.etInput = etInput;
    this.labelCharacterLimit = labelCharacterLimit;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetOtherCategoryInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated detached and without layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetOtherCategoryInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so during inflation the parent
    // only supplies layout params and the next lines do the attaching. A true attachToParent with
    // a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.bottomsheet_other_category_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static BottomsheetOtherCategoryInputBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left, id still
    // holds that view's id. For example, if btn_toolbar_close is found but et_input is absent, the
    // message names et_input. Lookups run in field order, so only the first absent id is reported.
    missingId: {
      id = R.id.btn_toolbar_close;
      AppCompatImageButton btnToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarClose == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.label_character_limit;
      TextView labelCharacterLimit = ViewBindings.findChildViewById(rootView, id);
      if (labelCharacterLimit == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new BottomsheetOtherCategoryInputBinding((ConstraintLayout) rootView, btnToolbarClose, etInput, labelCharacterLimit, btnDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
