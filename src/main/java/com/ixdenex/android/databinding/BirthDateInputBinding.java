/*
 * Turns the birth_date_input layout, rooted in the custom BirthDateInputView, into a typed holder
 * of eleven views. These are a container; a label, input layout and edit text for each of input 1,
 * input 2 and the year; and an error text. inflate creates the layout and passes its root to bind.
 * bind looks each view up by id and either returns the holder or throws naming the first id it
 * could not find.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.BirthDateInputView;

/**
 * Holds the views of birth_date_input that its users reach, one field a view id.
 */
public final class BirthDateInputBinding implements ViewBinding {
  /**
   * Typed as the custom view, so bind succeeds only for a root that is a BirthDateInputView;
   * getRoot hands that instance back.
   */
  @NonNull
  private final BirthDateInputView rootView;

  @NonNull
  public final LinearLayout containerInputs;

  @NonNull
  public final TextView labelInput1;

  /**
   * The input layout and its edit text are bound as separate fields, each under its own id, so
   * both ids must be present.
   */
  @NonNull
  public final TextInputLayout tilInput1;

  @NonNull
  public final TextInputEditText etInput1;

  @NonNull
  public final TextView labelInput2;

  @NonNull
  public final TextInputLayout tilInput2;

  @NonNull
  public final TextInputEditText etInput2;

  @NonNull
  public final TextView labelYear;

  @NonNull
  public final TextInputLayout tilYear;

  @NonNull
  public final TextInputEditText etYear;

  @NonNull
  public final TextView tvError;

  private BirthDateInputBinding(@NonNull BirthDateInputView rootView, @NonNull LinearLayout containerInputs, @NonNull TextView labelInput1, @NonNull TextInputLayout tilInput1, @NonNull TextInputEditText etInput1, @NonNull TextView labelInput2, @NonNull TextInputLayout tilInput2, @NonNull TextInputEditText etInput2, @NonNull TextView labelYear, @NonNull TextInputLayout tilYear, @NonNull TextInputEditText etYear, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.containerInputs = containerInputs;
    this.labelInput1 = labelInput1;
    this.tilInput1 = tilInput1;
    this.etInput1 = etInput1;
    this.labelInput2 = labelInput2;
    this.tilInput2 = tilInput2;
    this.etInput2 = etInput2;
    this.labelYear = labelYear;
    this.tilYear = tilYear;
    this.etYear = etYear;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public BirthDateInputView getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthDateInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created detached and not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirthDateInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so bind always receives the layout root; a parent, if
    // given, only provides its layout params.
    View root = inflater.inflate(R.layout.birth_date_input, parent, false);
    // attachToParent true needs a non-null parent, which receives the root here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static BirthDateInputBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error below, with id still
    // holding the id being searched.
    missingId: {
      id = R.id.container_inputs;
      LinearLayout containerInputs = ViewBindings.findChildViewById(rootView, id);
      if (containerInputs == null) {
        break missingId;
      }

      id = R.id.label_input_1;
      TextView labelInput1 = ViewBindings.findChildViewById(rootView, id);
      if (labelInput1 == null) {
        break missingId;
      }

      id = R.id.til_input_1;
      TextInputLayout tilInput1 = ViewBindings.findChildViewById(rootView, id);
      if (tilInput1 == null) {
        break missingId;
      }

      // For example, if only et_input_1 is absent, the three lookups before it succeed and the
      // break happens here. The message then names et_input_1, and the year and error views are
      // not searched.
      id = R.id.et_input_1;
      TextInputEditText etInput1 = ViewBindings.findChildViewById(rootView, id);
      if (etInput1 == null) {
        break missingId;
      }

      id = R.id.label_input_2;
      TextView labelInput2 = ViewBindings.findChildViewById(rootView, id);
      if (labelInput2 == null) {
        break missingId;
      }

      id = R.id.til_input_2;
      TextInputLayout tilInput2 = ViewBindings.findChildViewById(rootView, id);
      if (tilInput2 == null) {
        break missingId;
      }

      id = R.id.et_input_2;
      TextInputEditText etInput2 = ViewBindings.findChildViewById(rootView, id);
      if (etInput2 == null) {
        break missingId;
      }

      id = R.id.label_year;
      TextView labelYear = ViewBindings.findChildViewById(rootView, id);
      if (labelYear == null) {
        break missingId;
      }

      id = R.id.til_year;
      TextInputLayout tilYear = ViewBindings.findChildViewById(rootView, id);
      if (tilYear == null) {
        break missingId;
      }

      id = R.id.et_year;
      TextInputEditText etYear = ViewBindings.findChildViewById(rootView, id);
      if (etYear == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only after all eleven views were found; the cast runs last, after every id check.
      return new BirthDateInputBinding((BirthDateInputView) rootView, containerInputs, labelInput1, tilInput1, etInput1, labelInput2, tilInput2, etInput2, labelYear, tilYear, etYear, tvError);
    }
    // getResourceName gives the qualified package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
