/*
 * Wraps a ConstraintLayout-rooted tree and exposes a button, three image views and a label as
 * typed fields. inflate builds the tree from R.layout.dialog_feedback_rating and passes it to
 * bind. bind resolves the five ids in order and constructs the binding only when all are found;
 * otherwise it throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackRatingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The field names reverse their ids' word order. This one comes from button_ask_me_later, the
   * icons from iv_negative, iv_neutral and iv_positive, and titleLabel from label_title.
   */
  public final Button askMeLaterButton;

  /**
   * The three icons share the ImageView type, so the constructor accepts them in any order. Only
   * the assignments in bind tie each icon to its id.
   */
  public final ImageView negativeIcon;

  public final ImageView neutralIcon;

  public final ImageView positiveIcon;

  public final TextView titleLabel;

  private FeedbackRatingBinding(ConstraintLayout rootView, Button askMeLaterButton,
      ImageView negativeIcon, ImageView neutralIcon, ImageView positiveIcon, TextView titleLabel) {
    this.rootView = rootView;
    this.askMeLaterButton = askMeLaterButton;
    this.negativeIcon = negativeIcon;
    this.neutralIcon = neutralIcon;
    this.positiveIcon = positiveIcon;
    this.titleLabel = titleLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FeedbackRatingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done by hand below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_feedback_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedbackRatingBinding bind(View rootView) {
    // Leaves the block at the first missing view, with id naming it for the error.
    int id;
    missingId: {
      id = R.id.button_ask_me_later;
      Button askMeLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (askMeLaterButton == null) {
        break missingId;
      }

      id = R.id.iv_negative;
      ImageView negativeIcon = ViewBindings.findChildViewById(rootView, id);
      if (negativeIcon == null) {
        break missingId;
      }

      id = R.id.iv_neutral;
      ImageView neutralIcon = ViewBindings.findChildViewById(rootView, id);
      if (neutralIcon == null) {
        break missingId;
      }

      id = R.id.iv_positive;
      ImageView positiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (positiveIcon == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Reached only after all five ids resolve. The cast then throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FeedbackRatingBinding((ConstraintLayout) rootView, askMeLaterButton, negativeIcon,
          neutralIcon, positiveIcon, titleLabel);
    }
    // For example, if button_ask_me_later and iv_negative are found but iv_neutral is absent, id
    // holds R.id.iv_neutral and the message ends with package:id/iv_neutral.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
