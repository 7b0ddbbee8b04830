/*
 * Holds typed references to the ten child views of a BirthDateInputView root: three edit fields,
 * their labels and TextInputLayout wrappers, plus an error text. The constructor is private, so
 * the static bind method is the only way to build an instance. bind looks up each view by id in a
 * fixed order and either returns a filled binding or throws on the first id it cannot find. There
 * is no inflate method, so callers must pass a view that already has its children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.BirthDateInputView;

/**
 * Every public field is final and non-null once built, so code holding a binding can use the views
 * without null checks; the root stays private and is reached through getRoot.
 */
public final class BirthdayInputBinding implements ViewBinding {
  @NonNull
  private final BirthDateInputView rootView;

  @NonNull
  public final TextInputEditText input1Edit;

  @NonNull
  public final TextInputEditText input2Edit;

  @NonNull
  public final TextInputEditText yearEdit;

  @NonNull
  public final TextView input1Label;

  @NonNull
  public final TextView input2Label;

  @NonNull
  public final TextView yearLabel;

  @NonNull
  public final TextInputLayout input1Layout;

  @NonNull
  public final TextInputLayout input2Layout;

  @NonNull
  public final TextInputLayout yearLayout;

  @NonNull
  public final TextView errorText;

  private BirthdayInputBinding(@NonNull BirthDateInputView rootView,
      @NonNull TextInputEditText input1Edit, @NonNull TextInputEditText input2Edit,
      @NonNull TextInputEditText yearEdit, @NonNull TextView input1Label,
      @NonNull TextView input2Label, @NonNull TextView yearLabel,
      @NonNull TextInputLayout input1Layout, @NonNull TextInputLayout input2Layout,
      @NonNull TextInputLayout yearLayout, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.input1Edit = input1Edit;
    this.input2Edit = input2Edit;
    this.yearEdit = yearEdit;
    this.input1Label = input1Label;
    this.input2Label = input2Label;
    this.yearLabel = yearLabel;
    this.input1Layout = input1Layout;
    this.input2Layout = input2Layout;
    this.yearLayout = yearLayout;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public BirthDateInputView getRoot() {
    return rootView;
  }

  /**
   * Walks the ids in declaration order, and each lookup searches the views below rootView rather
   * than rootView itself. A found view whose class does not match the local variable's type fails
   * with ClassCastException at the assignment, not with the missing-id message.
   */
  @NonNull
  public static BirthdayInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Leaving this labeled block by break is the only way to reach the throw below; a full pass
    // returns from inside it.
    missingId: {
      id = R.id.et_input_1;
      TextInputEditText input1Edit = ViewBindings.findChildViewById(rootView, R.id.et_input_1);
      if (input1Edit == null) {
        break missingId;
      }

      id = R.id.et_input_2;
      TextInputEditText input2Edit = ViewBindings.findChildViewById(rootView, R.id.et_input_2);
      if (input2Edit == null) {
        break missingId;
      }

      id = R.id.et_year;
      TextInputEditText yearEdit = ViewBindings.findChildViewById(rootView, R.id.et_year);
      if (yearEdit == null) {
        break missingId;
      }

      id = R.id.label_input_1;
      TextView input1Label = ViewBindings.findChildViewById(rootView, R.id.label_input_1);
      if (input1Label == null) {
        break missingId;
      }

      id = R.id.label_input_2;
      TextView input2Label = ViewBindings.findChildViewById(rootView, R.id.label_input_2);
      if (input2Label == null) {
        break missingId;
      }

      id = R.id.label_year;
      TextView yearLabel = ViewBindings.findChildViewById(rootView, R.id.label_year);
      if (yearLabel == null) {
        break missingId;
      }

      id = R.id.til_input_1;
      TextInputLayout input1Layout = ViewBindings.findChildViewById(rootView, R.id.til_input_1);
      if (input1Layout == null) {
        break missingId;
      }

      id = R.id.til_input_2;
      TextInputLayout input2Layout = ViewBindings.findChildViewById(rootView, R.id.til_input_2);
      if (input2Layout == null) {
        break missingId;
      }

      id = R.id.til_year;
      TextInputLayout yearLayout = ViewBindings.findChildViewById(rootView, R.id.til_year);
      if (yearLayout == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, R.id.tv_error);
      if (errorText == null) {
        break missingId;
      }

      // rootView must itself be a BirthDateInputView; otherwise this cast throws
      // ClassCastException even though every child was found.
      return new BirthdayInputBinding((BirthDateInputView) rootView, input1Edit, input2Edit,
          yearEdit, input1Label, input2Label, yearLabel, input1Layout, input2Layout, yearLayout,
          errorText);
    }
    // id still holds the first lookup that failed, so if both et_input_2 and tv_error were absent
    // the message names et_input_2, in the form package:id/et_input_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
