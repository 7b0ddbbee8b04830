package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;

import x2.a_2;
import x2.b_2;

/**
 * Binds dialog_feedback_rating. The three rating icons share the ImageView type, so the order
 * negative, neutral, positive must match between the constructor and bind().
 */
public final class FeedbackRatingBinding implements a_2 {
  private final ConstraintLayout rootView;

  public final Button askMeLaterButton;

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
  public ConstraintLayout b() {
    return rootView;
  }

  /**
   * Detached inflation keeps the returned view as the layout root for the cast in bind().
   * Attaching to parent happens afterwards, and only if asked.
   */
  public static FeedbackRatingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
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
      id = R.ViewIds.button_ask_me_later;
      Button askMeLaterButton = b_2.a(rootView, id);
      if (askMeLaterButton == null) {
        break missingId;
      }

      id = R.ViewIds.iv_negative;
      ImageView negativeIcon = b_2.a(rootView, id);
      if (negativeIcon == null) {
        break missingId;
      }

      id = R.ViewIds.iv_neutral;
      ImageView neutralIcon = b_2.a(rootView, id);
      if (neutralIcon == null) {
        break missingId;
      }

      id = R.ViewIds.iv_positive;
      ImageView positiveIcon = b_2.a(rootView, id);
      if (positiveIcon == null) {
        break missingId;
      }

      id = R.ViewIds.label_title;
      TextView titleLabel = b_2.a(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new FeedbackRatingBinding((ConstraintLayout) rootView, askMeLaterButton, negativeIcon,
          neutralIcon, positiveIcon, titleLabel);
    }
    // Reached only after a break, so the message names the first id, in check order, that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
