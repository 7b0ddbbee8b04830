/*
 * Gives typed access to the set-password screen. inflate builds screen_set_password and passes the
 * root to bind, which looks up fifteen views in alphabetical id order. The result holds the
 * LinearLayout root plus all fifteen views as final public fields. A missing id aborts binding
 * with an exception that names it, and only that first failure is reported.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdenex.android.R;

public final class SetPasswordBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Read from R.id.appbar, without the underscore used by app_bar on the channels screen, so the
   * two layouts do not share this id.
   */
  public final AppBarLayout appBar;

  public final MaterialButton btnPwCharacterRule;

  public final MaterialButton btnPwCountRule;

  /**
   * Each password field has both the inner TextInputEditText, which carries the typed text, and
   * its TextInputLayout wrapper, which is the separate view on which Material error and hint state
   * is set.
   */
  public final TextInputEditText etNewPassword;

  public final TextInputEditText etRetypePassword;

  /**
   * A ConstraintLayout Group is a helper whose visibility applies to the views it references, so
   * it is looked up like any child but draws nothing itself.
   */
  public final Group groupPasswordRule;

  /**
   * Despite the label prefix, labelActionSave is a MaterialButton, unlike the other label fields,
   * which are TextViews.
   */
  public final MaterialButton labelActionSave;

  public final TextView labelDescription;

  public final TextView labelNew;

  public final TextView labelRetype;

  public final TextInputLayout tilNewPassword;

  public final TextInputLayout tilRetypePassword;

  public final Toolbar toolbar;

  public final TextView tvTitle;

  public final TextView tvTitlePasswordRules;

  private SetPasswordBinding(LinearLayout root, AppBarLayout appBar,
      MaterialButton btnPwCharacterRule, MaterialButton btnPwCountRule,
      TextInputEditText etNewPassword, TextInputEditText etRetypePassword,
      Group groupPasswordRule, MaterialButton labelActionSave,
      TextView labelDescription, TextView labelNew, TextView labelRetype,
      TextInputLayout tilNewPassword, TextInputLayout tilRetypePassword,
      Toolbar toolbar, TextView tvTitle,
      TextView tvTitlePasswordRules) {
    this.root = root;
    this.appBar = appBar;
    this.btnPwCharacterRule = btnPwCharacterRule;
    this.btnPwCountRule = btnPwCountRule;
    this.etNewPassword = etNewPassword;
    this.etRetypePassword = etRetypePassword;
    this.groupPasswordRule = groupPasswordRule;
    this.labelActionSave = labelActionSave;
    this.labelDescription = labelDescription;
    this.labelNew = labelNew;
    this.labelRetype = labelRetype;
    this.tilNewPassword = tilNewPassword;
    this.tilRetypePassword = tilRetypePassword;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvTitlePasswordRules = tvTitlePasswordRules;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static SetPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the view is added to parent below when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.screen_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SetPasswordBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Falling out through break skips the constructor entirely, so a partly found layout never
    // produces a binding.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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
      // findChildViewById finds only views below rootView and returns null when nothing matches,
      // which here ends binding.
      Group groupPasswordRule = ViewBindings.findChildViewById(rootView, id);
      if (groupPasswordRule == null) {
        break missingId;
      }

      id = R.id.label_action_save;
      MaterialButton labelActionSave = ViewBindings.findChildViewById(rootView, id);
      if (labelActionSave == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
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

      id = R.id.til_new_password;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      id = R.id.til_retype_password;
      TextInputLayout tilRetypePassword = ViewBindings.findChildViewById(rootView, id);
      if (tilRetypePassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_password_rules;
      TextView tvTitlePasswordRules = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePasswordRules == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException rather than the missing-id exception.
      return new SetPasswordBinding((LinearLayout) rootView, appBar, btnPwCharacterRule,
          btnPwCountRule, etNewPassword, etRetypePassword, groupPasswordRule, labelActionSave,
          labelDescription, labelNew, labelRetype, tilNewPassword, tilRetypePassword, toolbar, tvTitle,
          tvTitlePasswordRules);
    }
    // If only et_retype_password were absent, the four lookups before it would pass and the
    // message would end with ":id/et_retype_password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
