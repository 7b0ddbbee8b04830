/*
 * Binds the fragment_reset_password layout, made of three groups. The first is an app bar with a
 * collapsing toolbar and a toolbar. The second is an email panel with a field, a guideline, and
 * header, description and error texts. The third is a success header and description with their
 * own guideline, and there is also a reset button. inflate builds the tree detached, optionally
 * attaches it, and passes the root to bind. bind searches for thirteen child ids in a fixed order,
 * then either returns a binding with every field set or throws a NullPointerException naming the
 * first id it could not find.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton resetButton;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final EditText emailField;

  /**
   * A Guideline is a view in the tree like any other, so it is looked up and required in the same
   * way as the visible widgets.
   */
  @NonNull
  public final Guideline fieldGuideline;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView successDescriptionText;

  @NonNull
  public final TextView successHeaderText;

  @NonNull
  public final ConstraintLayout emailPanel;

  @NonNull
  public final Guideline successGuideline;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind supplies the arguments in the same order as the fields, each one already checked
   * for null.
   */
  private ResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton resetButton, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull EditText emailField,
      @NonNull Guideline fieldGuideline, @NonNull TextView descriptionText,
      @NonNull TextView errorText, @NonNull TextView headerText,
      @NonNull TextView successDescriptionText, @NonNull TextView successHeaderText,
      @NonNull ConstraintLayout emailPanel, @NonNull Guideline successGuideline,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.resetButton = resetButton;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.emailField = emailField;
    this.fieldGuideline = fieldGuideline;
    this.descriptionText = descriptionText;
    this.errorText = errorText;
    this.headerText = headerText;
    this.successDescriptionText = successDescriptionText;
    this.successHeaderText = successHeaderText;
    this.emailPanel = emailPanel;
    this.successGuideline = successGuideline;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, since attach is false; when attachToParent is
    // true it must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name, and a break leaves id on the view that failed.
    // E.g. a layout without label_header stops there with id set to it, and the five ids after it
    // are never searched.
    missingId: {
      id = R.id.action_reset_password;
      AppCompatButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.field_email;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.field_guideline;
      Guideline fieldGuideline = ViewBindings.findChildViewById(rootView, id);
      if (fieldGuideline == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.label_error_message;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.label_success_description;
      TextView successDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (successDescriptionText == null) {
        break missingId;
      }

      id = R.id.label_success_header;
      TextView successHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (successHeaderText == null) {
        break missingId;
      }

      id = R.id.panel_email;
      ConstraintLayout emailPanel = ViewBindings.findChildViewById(rootView, id);
      if (emailPanel == null) {
        break missingId;
      }

      id = R.id.success_guideline;
      Guideline successGuideline = ViewBindings.findChildViewById(rootView, id);
      if (successGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; emailPanel is a separate
      // ConstraintLayout found by id, not the root.
      return new ResetPasswordBinding((ConstraintLayout) rootView, resetButton, appBar,
          collapsingToolbar, emailField, fieldGuideline, descriptionText, errorText, headerText,
          successDescriptionText, successHeaderText, emailPanel, successGuideline, toolbar);
    }
    // getResourceName turns the failing id into its full resource name, which becomes the text of
    // the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
