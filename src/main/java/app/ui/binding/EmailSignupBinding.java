/*
 * Binds the email signup form: app bar and toolbar, header and description labels, email and
 * password inputs with their TextInputLayouts, password rule buttons, an error label and a next
 * button. inflate inflates the screen and delegates to bind. bind resolves fifteen children in a
 * fixed order and throws on the first missing one. Only bind reaches the private constructor, so
 * every field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdenex.android.R;

public final class EmailSignupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final MaterialButton nextButton;

  public final MaterialButton characterRuleButton;

  public final MaterialButton countRuleButton;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final TextInputEditText emailEditText;

  public final TextInputEditText passwordEditText;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references. It is
   * required like any other child.
   */
  public final Group passwordRulesGroup;

  public final TextView descriptionLabel;

  public final TextView errorMessageLabel;

  public final TextView headerLabel;

  public final TextInputLayout emailInputLayout;

  public final TextInputLayout passwordInputLayout;

  public final Toolbar toolbar;

  public final TextView passwordRulesTitle;

  private EmailSignupBinding(ConstraintLayout rootView, AppBarLayout appBar,
      MaterialButton nextButton, MaterialButton characterRuleButton,
      MaterialButton countRuleButton, CollapsingToolbarLayout collapsingToolbar,
      TextInputEditText emailEditText, TextInputEditText passwordEditText, Group passwordRulesGroup,
      TextView descriptionLabel, TextView errorMessageLabel, TextView headerLabel,
      TextInputLayout emailInputLayout, TextInputLayout passwordInputLayout, Toolbar toolbar,
      TextView passwordRulesTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.nextButton = nextButton;
    this.characterRuleButton = characterRuleButton;
    this.countRuleButton = countRuleButton;
    this.collapsingToolbar = collapsingToolbar;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
    this.passwordRulesGroup = passwordRulesGroup;
    this.descriptionLabel = descriptionLabel;
    this.errorMessageLabel = errorMessageLabel;
    this.headerLabel = headerLabel;
    this.emailInputLayout = emailInputLayout;
    this.passwordInputLayout = passwordInputLayout;
    this.toolbar = toolbar;
    this.passwordRulesTitle = passwordRulesTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step stores the ID in id before the lookup, so a null result breaks out with that ID
   * still in place for the message. The order decides which view is reported when several are
   * missing. For example, if both et_password and toolbar were absent, only et_password would be
   * named.
   */
  public static EmailSignupBinding bind(View rootView) {
    int id;
    missingId: {
      // This screen's app bar ID is app_bar, while the other bindings here ask for appbar. Each
      // layout must define exactly the ID its own binding looks up.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.btn_pw_character_rule;
      MaterialButton characterRuleButton = ViewBindings.findChildViewById(rootView, id);
      if (characterRuleButton == null) {
        break missingId;
      }

      id = R.id.btn_pw_count_rule;
      MaterialButton countRuleButton = ViewBindings.findChildViewById(rootView, id);
      if (countRuleButton == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.gp_password_rules;
      Group passwordRulesGroup = ViewBindings.findChildViewById(rootView, id);
      if (passwordRulesGroup == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.label_error_message;
      TextView errorMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLabel == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      // The toolbar ID is also looked up by other bindings here. Each lookup searches only beneath
      // its own rootView, so the shared name does not mix views across screens.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title_password_rules;
      TextView passwordRulesTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordRulesTitle == null) {
        break missingId;
      }

      // Several parameters share a type: four TextViews, three MaterialButtons, two
      // TextInputEditTexts and two TextInputLayouts. Swapping two same-typed arguments here would
      // compile and silently bind one field to the other's view, so the order must follow the
      // constructor signature.
      return new EmailSignupBinding((ConstraintLayout) rootView, appBar, nextButton,
          characterRuleButton, countRuleButton, collapsingToolbar, emailEditText, passwordEditText,
          passwordRulesGroup, descriptionLabel, errorMessageLabel, headerLabel, emailInputLayout,
          passwordInputLayout, toolbar, passwordRulesTitle);
    }
    // For example, a layout lacking til_password reaches here with id equal to R.id.til_password.
    // The message then ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EmailSignupBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
    // The screen is inflated unattached and added to parent only when attachToParent is true, so
    // parent may be null only when that flag is false.
    View root = inflater.inflate(R.layout.fragment_email_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
