/*
 * Wraps brush_size_view: inflate builds that layout and passes its root to bind, which fetches the
 * container, bar and pointer views by id. bind fails with NullPointerException on the first of
 * them that is absent. The FrameLayout root is kept privately and returned from getRoot, and the
 * three children are public final fields set once.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of brush_size_view that its users reach, one field a view id.
 */
public final class BrushSizeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout viewContainer;

  @NonNull
  public final CardView viewBar;

  @NonNull
  public final FrameLayout viewPointer;

  private BrushSizeViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout viewContainer, @NonNull CardView viewBar, @NonNull FrameLayout viewPointer) {
    this.rootView = rootView;
    this.viewContainer = viewContainer;
    this.viewBar = viewBar;
    this.viewPointer = viewPointer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrushSizeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrushSizeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, a given parent only lends layout params here; the view is added to
    // it below only if attachToParent is true.
    View root = inflater.inflate(R.layout.brush_size_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static BrushSizeViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still set
    // to the id that came back null.
    missingId: {
      id = R.id.view_container;
      FrameLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.view_bar;
      CardView viewBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBar == null) {
        break missingId;
      }

      id = R.id.view_pointer;
      FrameLayout viewPointer = ViewBindings.findChildViewById(rootView, id);
      if (viewPointer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view passed in is not a FrameLayout.
      return new BrushSizeViewBinding((FrameLayout) rootView, viewContainer, viewBar, viewPointer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
