/*
 * Wraps an inflated fragment_verify_age view tree and exposes its toolbar, three buttons and two
 * image views as final fields. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up each id under the root in a fixed order and builds the binding only when all
 * six are found. The fields are set once in the private constructor, so a binding can only come
 * from inflate or bind and never holds a null view.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of fragment_verify_age that its users reach, one field a view id.
 */
public final class FragmentVerifyAgeBinding implements ViewBinding {
  /**
   * Root of the tree. It is a ConstraintLayout because bind casts the passed view to that type, so
   * a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatButton btContinue;

  @NonNull
  public final AppCompatButton btAnswerYes;

  @NonNull
  public final AppCompatButton btAnswerNo;

  @NonNull
  public final AppCompatImageView iconAnswerYes;

  @NonNull
  public final AppCompatImageView iconAnswerNo;

  private FragmentVerifyAgeBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull AppCompatButton btContinue, @NonNull AppCompatButton btAnswerYes, @NonNull AppCompatButton btAnswerNo, @NonNull AppCompatImageView iconAnswerYes, @NonNull AppCompatImageView iconAnswerNo) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btContinue = btContinue;
    this.btAnswerYes = btAnswerYes;
    this.btAnswerNo = btAnswerNo;
    this.iconAnswerYes = iconAnswerYes;
    this.iconAnswerNo = iconAnswerNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root is not added to any container
    // and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns this layout's own root, not the
    // parent. The parent, when given, still supplies layout params. Attaching is then done by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_verify_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentVerifyAgeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared throw below, and id keeps the
    // last id tried. For example, if toolbar is found but bt_continue is not, id is
    // R.id.bt_continue when the block exits.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.bt_continue;
      AppCompatButton btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.bt_answer_yes;
      AppCompatButton btAnswerYes = ViewBindings.findChildViewById(rootView, id);
      if (btAnswerYes == null) {
        break missingId;
      }

      id = R.id.bt_answer_no;
      AppCompatButton btAnswerNo = ViewBindings.findChildViewById(rootView, id);
      if (btAnswerNo == null) {
        break missingId;
      }

      id = R.id.icon_answer_yes;
      AppCompatImageView iconAnswerYes = ViewBindings.findChildViewById(rootView, id);
      if (iconAnswerYes == null) {
        break missingId;
      }

      id = R.id.icon_answer_no;
      AppCompatImageView iconAnswerNo = ViewBindings.findChildViewById(rootView, id);
      if (iconAnswerNo == null) {
        break missingId;
      }

      return new FragmentVerifyAgeBinding((ConstraintLayout) rootView, toolbar, btContinue, btAnswerYes, btAnswerNo, iconAnswerYes, iconAnswerNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
