/*
 * Wraps the inflated fragment_new_export_ixdenex tree, rooted at a ConstraintLayout, and exposes a
 * post button, a caption field, a suggestion list, a done button, an overlay view and a word-count
 * text. bind looks up these six ids below the root in order and builds the binding only when all
 * exist. Several fields are named differently from their ids, so searching the layout by field
 * name can miss them.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

/**
 * Holds the views of fragment_new_export_ixdenex that its users reach, one field a view id.
 */
public final class FragmentNewExportIxdenexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id btnPost.
   */
  @NonNull
  public final AppCompatButton postButton;

  @NonNull
  public final EditText fieldCaption;

  @NonNull
  public final LMSimpleRecyclerView listSuggestion;

  /**
   * Bound from id tv_action_done but typed as MaterialButton; the view under that id must be a
   * MaterialButton or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton doneButton;

  /**
   * Typed as plain View, so any view class under viewOverlay satisfies the lookup.
   */
  @NonNull
  public final View viewOverlay;

  /**
   * Bound from id word_count.
   */
  @NonNull
  public final TextView wordCountText;

  private FragmentNewExportIxdenexBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton postButton, @NonNull EditText fieldCaption, @NonNull LMSimpleRecyclerView listSuggestion, @NonNull MaterialButton doneButton, @NonNull View viewOverlay, @NonNull TextView wordCountText) {
    this.rootView = rootView;
    this.postButton = postButton;
    this.fieldCaption = fieldCaption;
    this.listSuggestion = listSuggestion;
    this.doneButton = doneButton;
    this.viewOverlay = viewOverlay;
    this.wordCountText = wordCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewExportIxdenexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewExportIxdenexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the root that bind needs; attaching, when requested, requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_export_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentNewExportIxdenexBinding bind(@NonNull View rootView) {
    // Set before each lookup so a break leaves it naming the missing id, for example field_caption
    // when the caption field is absent but btnPost is present.
    int id;
    missingId: {
      id = R.id.btnPost;
      AppCompatButton postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.field_caption;
      EditText fieldCaption = ViewBindings.findChildViewById(rootView, id);
      if (fieldCaption == null) {
        break missingId;
      }

      id = R.id.list_suggestion;
      LMSimpleRecyclerView listSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (listSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_action_done;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.viewOverlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCountText = ViewBindings.findChildViewById(rootView, id);
      if (wordCountText == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new FragmentNewExportIxdenexBinding((ConstraintLayout) rootView, postButton, fieldCaption, listSuggestion, doneButton, viewOverlay, wordCountText);
    }
    // getResourceName turns the int id into its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
