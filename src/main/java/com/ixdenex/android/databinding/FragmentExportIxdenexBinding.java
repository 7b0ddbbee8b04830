/*
 * Binds the export layout's caption field, character counter, done button and suggestion list to
 * final fields so callers reach them without lookups. inflate creates the tree and calls bind,
 * which checks four ids in order and throws on the first one that is absent. Instances hold only
 * view references and do not change after construction.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

/**
 * Holds the views of fragment_export_ixdenex that its users reach, one field a view id.
 */
public final class FragmentExportIxdenexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText caption;

  @NonNull
  public final TextView characterCount;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final LMSimpleRecyclerView listSuggestion;

  /**
   * Called only from bind, after all four views were found.
   */
  private FragmentExportIxdenexBinding(@NonNull ConstraintLayout rootView, @NonNull EditText caption, @NonNull TextView characterCount, @NonNull MaterialButton doneButton, @NonNull LMSimpleRecyclerView listSuggestion) {
    this.rootView = rootView;
    this.caption = caption;
    this.characterCount = characterCount;
    this.doneButton = doneButton;
    this.listSuggestion = listSuggestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportIxdenexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportIxdenexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so inflate returns the layout's root; when attachToParent is true the
    // root is added to parent here, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_export_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentExportIxdenexBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run caption, character_count, done_button, list_suggestion; if both done_button and
    // list_suggestion are absent, the error names done_button because it is checked first.
    missingId: {
      id = R.id.caption;
      EditText caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.character_count;
      TextView characterCount = ViewBindings.findChildViewById(rootView, id);
      if (characterCount == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.list_suggestion;
      LMSimpleRecyclerView listSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (listSuggestion == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new FragmentExportIxdenexBinding((ConstraintLayout) rootView, caption, characterCount, doneButton, listSuggestion);
    }
    // Converts the numeric id still held at break time into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
