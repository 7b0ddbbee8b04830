/*
 * Wraps the inflated fragment_pick_location tree, rooted at a ConstraintLayout, and exposes a
 * toolbar, a location value text, a close image and next and skip buttons. inflate passes the root
 * to bind. bind checks the five ids in order and either builds the binding or throws naming the
 * first missing id.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
 * Holds the views of fragment_pick_location that its users reach, one field a view id.
 */
public final class FragmentPickLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbarSetLocation;

  @NonNull
  public final TextView textSetLocationLocationValue;

  /**
   * Typed as AppCompatImageView; a view of another class under text_set_location_close makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView textSetLocationClose;

  @NonNull
  public final AppCompatButton fabSetLocationNext;

  @NonNull
  public final AppCompatButton fabSetLocationSkip;

  /**
   * Private; only bind calls it, with every view already checked for null.
   */
  private FragmentPickLocationBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbarSetLocation, @NonNull TextView textSetLocationLocationValue, @NonNull AppCompatImageView textSetLocationClose, @NonNull AppCompatButton fabSetLocationNext, @NonNull AppCompatButton fabSetLocationSkip) {
    this.rootView = rootView;
    this.toolbarSetLocation = toolbarSetLocation;
    this.textSetLocationLocationValue = textSetLocationLocationValue;
    this.textSetLocationClose = textSetLocationClose;
    this.fabSetLocationNext = fabSetLocationNext;
    this.fabSetLocationSkip = fabSetLocationSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout's own root for bind; with attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_pick_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentPickLocationBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the exception can name it: with fab_set_location_skip alone
    // absent, four steps pass and the message ends in id/fab_set_location_skip.
    int id;
    missingId: {
      id = R.id.toolbar_set_location;
      Toolbar toolbarSetLocation = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSetLocation == null) {
        break missingId;
      }

      id = R.id.text_set_location_location_value;
      TextView textSetLocationLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (textSetLocationLocationValue == null) {
        break missingId;
      }

      id = R.id.text_set_location_close;
      AppCompatImageView textSetLocationClose = ViewBindings.findChildViewById(rootView, id);
      if (textSetLocationClose == null) {
        break missingId;
      }

      id = R.id.fab_set_location_next;
      AppCompatButton fabSetLocationNext = ViewBindings.findChildViewById(rootView, id);
      if (fabSetLocationNext == null) {
        break missingId;
      }

      id = R.id.fab_set_location_skip;
      AppCompatButton fabSetLocationSkip = ViewBindings.findChildViewById(rootView, id);
      if (fabSetLocationSkip == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new FragmentPickLocationBinding((ConstraintLayout) rootView, toolbarSetLocation, textSetLocationLocationValue, textSetLocationClose, fabSetLocationNext, fabSetLocationSkip);
    }
    // getResourceName maps the int id back to its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
