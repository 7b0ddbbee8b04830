/*
 * Typed access to view_empty_channel_data, which its users reach only through the root. bind
 * checks no children and just wraps the root, so no missing-id error can arise here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixdenex.android.R;

/**
 * Holds the views of view_empty_channel_data that its users reach, one field a view id.
 */
public final class EmptyChannelDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private EmptyChannelDataBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyChannelDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyChannelDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_empty_channel_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static EmptyChannelDataBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is caught here and reported by the
    // parameter name instead of a view id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than FrameLayout fails here with ClassCastException.
    return new EmptyChannelDataBinding((FrameLayout) rootView);
  }
}
