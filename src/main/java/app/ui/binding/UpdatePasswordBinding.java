/*
 * Exposes the update password screen under a CoordinatorLayout root. Each of the three passwords
 * is bound as a TextInputEditText, a TextInputLayout and a TextView label. Also bound are a rules
 * title, two rule buttons and a Group, a save button, an app bar, a toolbar and a screen title.
 * inflate creates the layout and passes its root to bind, which resolves seventeen children in
 * alphabetical id order. bind returns the binding only if every view is found, and otherwise
 * throws NullPointerException naming the first gap.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdenex.android.R;

public final class UpdatePasswordBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout; bind's cast fails with ClassCastException for any other root.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnPwCharacterRule;

  @NonNull
  public final MaterialButton btnPwCountRule;

  /**
   * One of three password fields, each matched by name with a til TextInputLayout and a label
   * TextView.
   */
  @NonNull
  public final TextInputEditText etCurrentPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final TextInputEditText etRetypePassword;

  /**
   * A ConstraintLayout Group sets visibility for the views it references in the layout, so
   * toggling it shows or hides them together.
   */
  @NonNull
  public final Group groupPasswordRule;

  /**
   * Declared as a MaterialButton despite its label prefix.
   */
  @NonNull
  public final MaterialButton labelActionSave;

  @NonNull
  public final TextView labelCurrent;

  @NonNull
  public final TextView labelNew;

  @NonNull
  public final TextView labelRetype;

  @NonNull
  public final TextView labelScreenTitle;

  @NonNull
  public final TextInputLayout tilCurrentPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final TextInputLayout tilRetypePassword;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitlePasswordRules;

  /**
   * Private, and it takes views in the same order bind looks them up; a mismatch in this long list
   * would swap fields of the same type, such as the three edit texts, without any error.
   */
  private UpdatePasswordBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appbar,
      @NonNull MaterialButton btnPwCharacterRule, @NonNull MaterialButton btnPwCountRule,
      @NonNull TextInputEditText etCurrentPassword, @NonNull TextInputEditText etNewPassword,
      @NonNull TextInputEditText etRetypePassword, @NonNull Group groupPasswordRule,
      @NonNull MaterialButton labelActionSave, @NonNull TextView labelCurrent,
      @NonNull TextView labelNew, @NonNull TextView labelRetype,
      @NonNull TextView labelScreenTitle, @NonNull TextInputLayout tilCurrentPassword,
      @NonNull TextInputLayout tilNewPassword, @NonNull TextInputLayout tilRetypePassword,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitlePasswordRules) {
    this.root = root;
    this.appbar = appbar;
    this.btnPwCharacterRule = btnPwCharacterRule;
    this.btnPwCountRule = btnPwCountRule;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.etRetypePassword = etRetypePassword;
    this.groupPasswordRule = groupPasswordRule;
    this.labelActionSave = labelActionSave;
    this.labelCurrent = labelCurrent;
    this.labelNew = labelNew;
    this.labelRetype = labelRetype;
    this.labelScreenTitle = labelScreenTitle;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilNewPassword = tilNewPassword;
    this.tilRetypePassword = tilRetypePassword;
    this.toolbar = toolbar;
    this.tvTitlePasswordRules = tvTitlePasswordRules;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static UpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the next step attaches the view, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdatePasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so with both appbar and tv_title_password_rules
      // absent, only appbar is named.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_pw_character_rule;
      MaterialButton btnPwCharacterRule = ViewBindings.findChildViewById(rootView, id);
      if (btnPwCharacterRule == null) {
        break missingId;
      }

      id = R.id.btn_pw_count_rule;
      MaterialButton btnPwCountRule = ViewBindings.findChildViewById(rootView, id);
      if (btnPwCountRule == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      // findChildViewById casts to the declared type, so a plain EditText under this id throws
      // ClassCastException instead of the missing-id error.
      TextInputEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_retype_password;
      TextInputEditText etRetypePassword = ViewBindings.findChildViewById(rootView, id);
      if (etRetypePassword == null) {
        break missingId;
      }

      id = R.id.group_password_rule;
      // The Group must exist under rootView even though it is normally not drawn.
      Group groupPasswordRule = ViewBindings.findChildViewById(rootView, id);
      if (groupPasswordRule == null) {
        break missingId;
      }

      id = R.id.label_action_save;
      MaterialButton labelActionSave = ViewBindings.findChildViewById(rootView, id);
      if (labelActionSave == null) {
        break missingId;
      }

      id = R.id.label_current;
      TextView labelCurrent = ViewBindings.findChildViewById(rootView, id);
      if (labelCurrent == null) {
        break missingId;
      }

      id = R.id.label_new;
      TextView labelNew = ViewBindings.findChildViewById(rootView, id);
      if (labelNew == null) {
        break missingId;
      }

      id = R.id.label_retype;
      TextView labelRetype = ViewBindings.findChildViewById(rootView, id);
      if (labelRetype == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      id = R.id.til_current_password;
      TextInputLayout tilCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentPassword == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      id = R.id.til_retype_password;
      // A missing til_retype_password still aborts the whole bind after the earlier views were
      // found; no partial binding is ever returned.
      TextInputLayout tilRetypePassword = ViewBindings.findChildViewById(rootView, id);
      if (tilRetypePassword == null) {
        break missingId;
      }

      // Only views below this root are searched, so R.id.toolbar resolves to this screen's toolbar
      // even though other layouts reuse the id.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title_password_rules;
      TextView tvTitlePasswordRules = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePasswordRules == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast assumes a CoordinatorLayout
      // root.
      return new UpdatePasswordBinding((CoordinatorLayout) rootView, appbar, btnPwCharacterRule,
          btnPwCountRule, etCurrentPassword, etNewPassword, etRetypePassword, groupPasswordRule,
          labelActionSave, labelCurrent, labelNew, labelRetype, labelScreenTitle,
          tilCurrentPassword, tilNewPassword, tilRetypePassword, toolbar, tvTitlePasswordRules);
    }
    // id holds the failed lookup; for example, it is til_new_password when the first thirteen
    // views were found, and the message then ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
