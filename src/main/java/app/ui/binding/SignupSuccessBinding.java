/*
 * Holds typed references to the signup success screen: a proceed button, a header guideline, and
 * header and description labels. bind checks the four ids in order and throws on the first absent
 * one. inflate reads fragment_signup_success and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignupSuccessBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatButton proceedButton;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing. It is still bound and
   * checked for presence like the visible views.
   */
  public final Guideline headerGuideline;

  public final TextView descriptionLabel;

  public final TextView headerLabel;

  private SignupSuccessBinding(ConstraintLayout rootView, AppCompatButton proceedButton,
      Guideline headerGuideline, TextView descriptionLabel, TextView headerLabel) {
    this.rootView = rootView;
    this.proceedButton = proceedButton;
    this.headerGuideline = headerGuideline;
    this.descriptionLabel = descriptionLabel;
    this.headerLabel = headerLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SignupSuccessBinding bind(View rootView) {
    // Declared before the labeled block so the id of a failed lookup survives the break and
    // reaches the error path.
    int id;
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    missingId: {
      id = R.id.action_proceed;
      AppCompatButton proceedButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView descriptionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is cast here, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new SignupSuccessBinding((ConstraintLayout) rootView, proceedButton, headerGuideline,
          descriptionLabel, headerLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SignupSuccessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout parameters. addView runs only when
    // attachToParent is true, and a non-null parent is then required.
    View root = inflater.inflate(R.layout.fragment_signup_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
