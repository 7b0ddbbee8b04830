/*
 * Wraps the root of include_shimmer_layout, the only view its users need; inflate builds the tree
 * and bind wraps whatever root it gets.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixdenex.android.R;

/**
 * Binding of the included include_shimmer_layout layout. Its users reach only the root, so bind looks up no children.
 */
public final class IncludeShimmerLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind does no cast and any root element of the layout fits.
   */
  @NonNull
  private final View rootView;

  private IncludeShimmerLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeShimmerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeShimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_shimmer_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeShimmerLayoutBinding bind(@NonNull View rootView) {
    // Since @NonNull is not checked at run time, null is rejected here with an exception named
    // after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new IncludeShimmerLayoutBinding(rootView);
  }
}
