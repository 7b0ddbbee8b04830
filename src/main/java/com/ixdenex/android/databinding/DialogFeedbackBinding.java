/*
 * Wraps the dialog_feedback tree, whose root is a LinearLayout, giving typed access to its
 * toolbar, two title texts, feedback input, character limit label and action button. Inflation and
 * binding share one path: inflate builds the tree and calls bind, which resolves every id before
 * constructing the object, so a built binding always has all six views.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of dialog_feedback that its users reach, one field a view id.
 */
public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  /**
   * Filled from the id et_feedback.
   */
  @NonNull
  public final EditText feedbackInput;

  @NonNull
  public final TextView characterLimitLabel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView sectionTitleText;

  /**
   * Filled from tv_title; other bindings in this package name the same id tvTitle.
   */
  @NonNull
  public final TextView titleText;

  private DialogFeedbackBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnAction, @NonNull EditText feedbackInput, @NonNull TextView characterLimitLabel, @NonNull Toolbar toolbar, @NonNull TextView sectionTitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.feedbackInput = feedbackInput;
    this.characterLimitLabel = characterLimitLabel;
    this.toolbar = toolbar;
    this.sectionTitleText = sectionTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    // Adding by hand after a detached inflate keeps the returned root equal to the layout's own
    // root, which bind then casts to LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order; if toolbar is missing, btn_action, et_feedback and
    // label_character_limit are still looked up first and the exception names toolbar.
    missingId: {
      id = R.id.btn_action;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.label_character_limit;
      TextView characterLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (characterLimitLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView sectionTitleText = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null.
      return new DialogFeedbackBinding((LinearLayout) rootView, btnAction, feedbackInput, characterLimitLabel, toolbar, sectionTitleText, titleText);
    }
    // Example: a missing toolbar yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
