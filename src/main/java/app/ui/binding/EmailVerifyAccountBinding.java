/*
 * Gives typed access to the seven views of the screen_email_verify_account layout: app bar,
 * toolbar, title and description texts, a guideline and two buttons, one of them a
 * ResendEmailButton. inflate builds the tree, optionally adds it to a parent, and passes the root
 * to bind. bind finds each child by id, stops at the first one that is absent and throws a
 * NullPointerException naming it, and otherwise returns a binding holding the root cast to
 * ConstraintLayout and every child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ResendEmailButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmailVerifyAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnChangeEmail;

  @NonNull
  public final ResendEmailButton btnResendEmail;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private EmailVerifyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatButton btnChangeEmail,
      @NonNull ResendEmailButton btnResendEmail, @NonNull Guideline guideline1,
      @NonNull Toolbar toolbar, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnChangeEmail = btnChangeEmail;
    this.btnResendEmail = btnResendEmail;
    this.guideline1 = guideline1;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailVerifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root receives layout params suited to it;
    // adding happens below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.screen_email_verify_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailVerifyAccountBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in field order; id is reassigned before each one so that, on a miss, it still
    // holds the absent id when control leaves the block.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_change_email;
      AppCompatButton btnChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeEmail == null) {
        break missingId;
      }

      id = R.id.btn_resend_email;
      // The result is assigned to a ResendEmailButton, so a view with this id but of another class
      // fails with ClassCastException rather than the missing-view error.
      ResendEmailButton btnResendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnResendEmail == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new EmailVerifyAccountBinding((ConstraintLayout) rootView, appbar, btnChangeEmail,
          btnResendEmail, guideline1, toolbar, tvDesc, tvTitle);
    }
    // Reached only through a break; for example, if tv_desc is missing, the message is the fixed
    // prefix followed by the resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
