/*
 * Wraps an inflated screen_email_verify_account tree and exposes its change-email button, resend
 * button, toolbar and description text as typed fields. inflate creates the tree and hands its
 * root to bind. bind finds the four views in a fixed order and builds the instance only when none
 * is missing, otherwise it throws naming the first missing id.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ResendEmailButton;

/**
 * Holds the views of screen_email_verify_account that its users reach, one field a view id.
 */
public final class ScreenEmailVerifyAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnChangeEmail;

  /**
   * Bound from the id btn_resend_email. The lookup is generic, so a view of another type under
   * that id fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ResendEmailButton resendEmailButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound from tv_desc, whose name differs from the field name.
   */
  @NonNull
  public final TextView descriptionText;

  private ScreenEmailVerifyAccountBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnChangeEmail, @NonNull ResendEmailButton resendEmailButton, @NonNull Toolbar toolbar, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.btnChangeEmail = btnChangeEmail;
    this.resendEmailButton = resendEmailButton;
    this.toolbar = toolbar;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenEmailVerifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout_ attributes are dropped until a parent assigns new ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenEmailVerifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_email_verify_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenEmailVerifyAccountBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported. If both btn_change_email and tv_desc
    // are missing, only btn_change_email is named, because the first null breaks out of the block.
    missingId: {
      id = R.id.btn_change_email;
      AppCompatButton btnChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeEmail == null) {
        break missingId;
      }

      id = R.id.btn_resend_email;
      ResendEmailButton resendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (resendEmailButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ScreenEmailVerifyAccountBinding((ConstraintLayout) rootView, btnChangeEmail, resendEmailButton, toolbar, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
