/*
 * Wraps the view_bottom_sheet layout, whose root LinearLayout is the only view it exposes. inflate
 * builds the tree and hands it to bind, which does no child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  private BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomSheet) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params for that parent but leaves the
    // adding to the step below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the sheet, so getRoot and bottomSheet return the same view; a root that
    // is not a LinearLayout throws ClassCastException at this cast.
    LinearLayout bottomSheet = (LinearLayout) rootView;

    return new BottomSheetBinding((LinearLayout) rootView, bottomSheet);
  }
}
