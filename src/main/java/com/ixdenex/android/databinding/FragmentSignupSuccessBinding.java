/*
 * Inflates or binds the fragment_signup_success layout, holding its root and the one proceed
 * button that bind requires, and throws if that button's id is absent.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of fragment_signup_success that its users reach, one field a view id.
 */
public final class FragmentSignupSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionProceed;

  private FragmentSignupSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton actionProceed) {
    this.rootView = rootView;
    this.actionProceed = actionProceed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the root, not the parent, reaches bind. Attaching then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_signup_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentSignupSuccessBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, id can only be action_proceed when the break is taken, so the message
    // always names that id.
    missingId: {
      id = R.id.action_proceed;
      AppCompatButton actionProceed = ViewBindings.findChildViewById(rootView, id);
      if (actionProceed == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentSignupSuccessBinding((ConstraintLayout) rootView, actionProceed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
