/*
 * Binds the feedback screen to its text field, done label, character limit label and toolbar.
 * inflate creates screen_common_feedback and passes the root to bind, which looks up each of the
 * four ids in order. bind returns an instance only when all four are found.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of screen_common_feedback that its users reach, one field a view id.
 */
public final class ScreenCommonFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from field_feedback; the field name reverses the id's word order.
   */
  @NonNull
  public final EditText feedbackField;

  @NonNull
  public final TextView labelActionDone;

  /**
   * Resolved from label_character_limit; like feedbackField, the field name reorders the id's
   * words.
   */
  @NonNull
  public final TextView characterLimitLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind constructs instances, and only after all four lookups returned non-null.
   */
  private ScreenCommonFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText feedbackField, @NonNull TextView labelActionDone, @NonNull TextView characterLimitLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.feedbackField = feedbackField;
    this.labelActionDone = labelActionDone;
    this.characterLimitLabel = characterLimitLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenCommonFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenCommonFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here; attaching is left to the step below so the
    // returned view is this screen's root.
    View root = inflater.inflate(R.layout.screen_common_feedback, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenCommonFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block past the return, leaving id at the missing
    // id. If several are missing, field_feedback is checked first.
    missingId: {
      id = R.id.field_feedback;
      EditText feedbackField = ViewBindings.findChildViewById(rootView, id);
      if (feedbackField == null) {
        break missingId;
      }

      id = R.id.label_action_done;
      TextView labelActionDone = ViewBindings.findChildViewById(rootView, id);
      if (labelActionDone == null) {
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

      // The root must be a LinearLayout, or this cast throws ClassCastException after the lookups
      // succeed.
      return new ScreenCommonFeedbackBinding((LinearLayout) rootView, feedbackField, labelActionDone, characterLimitLabel, toolbar);
    }
    // getResourceName converts the failing numeric id into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
