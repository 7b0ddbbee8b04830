/*
 * Wraps the screen_change_email layout, a ConstraintLayout root with seven required child views,
 * among them a Guideline, a Toolbar, an EditText and a button. inflate creates the tree and passes
 * its root to bind. bind looks up each id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. Only when all seven are present does it build the instance
 * through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ScreenChangeEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnChangeEmail;

  @NonNull
  public final EditText fieldEmail;

  /**
   * The Guideline is looked up like any other view, so its absence also fails bind.
   */
  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelErrorMessage;

  @NonNull
  public final TextView labelHeader;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Argument order must match the call in bind. Three TextView parameters sit side by side, so a
   * swap among them would compile but bind the wrong labels.
   */
  private ScreenChangeEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnChangeEmail, @NonNull EditText fieldEmail,
      @NonNull Guideline headerGuideline, @NonNull TextView labelDescription,
      @NonNull TextView labelErrorMessage, @NonNull TextView labelHeader,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnChangeEmail = btnChangeEmail;
    this.fieldEmail = fieldEmail;
    this.headerGuideline = headerGuideline;
    this.labelDescription = labelDescription;
    this.labelErrorMessage = labelErrorMessage;
    this.labelHeader = labelHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only supplying layout params. parent must be non-null when
    // attachToParent is true, or addView below throws.
    View root = inflater.inflate(R.layout.screen_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenChangeEmailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception below.
    int id;
    missingId: {
      // btn_change_email and toolbar are the same R.id constants that ScreenProfileBinding uses.
      // Each binding resolves them only under the rootView passed to its own bind.
      id = R.id.btn_change_email;
      AppCompatButton btnChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeEmail == null) {
        break missingId;
      }

      id = R.id.field_email;
      EditText fieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (fieldEmail == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.label_error_message;
      TextView labelErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelErrorMessage == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView labelHeader = ViewBindings.findChildViewById(rootView, id);
      if (labelHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after all seven lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than the missing-view message.
      return new ScreenChangeEmailBinding((ConstraintLayout) rootView, btnChangeEmail, fieldEmail,
          headerGuideline, labelDescription, labelErrorMessage, labelHeader, toolbar);
    }
    // Example: with field_email missing, id holds R.id.field_email when the block is left, so the
    // message names field_email even though btn_change_email was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
