/*
 * Inflates or binds the fragment_pick_name layout and holds typed references to its toolbar,
 * username field and next button. Both inflate overloads end in bind, which looks up each id under
 * the root in a fixed order. It either builds the binding or throws at the first miss. The root
 * must be a ConstraintLayout, because bind casts it.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of fragment_pick_name that its users reach, one field a view id.
 */
public final class FragmentPickNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText fieldUsername;

  @NonNull
  public final AppCompatButton buttonNext;

  private FragmentPickNameBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull EditText fieldUsername, @NonNull AppCompatButton buttonNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.fieldUsername = fieldUsername;
    this.buttonNext = buttonNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it. Attaching
    // is done separately below, so the value passed to bind is the layout's own root and not the
    // parent. With attachToParent true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_pick_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentPickNameBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break names the view that was absent. For example, if
    // toolbar is found but field_username is not, the message ends with a name of the form
    // package:id/field_username.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.field_username;
      EditText fieldUsername = ViewBindings.findChildViewById(rootView, id);
      if (fieldUsername == null) {
        break missingId;
      }

      id = R.id.button_next;
      AppCompatButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      return new FragmentPickNameBinding((ConstraintLayout) rootView, toolbar, fieldUsername, buttonNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
