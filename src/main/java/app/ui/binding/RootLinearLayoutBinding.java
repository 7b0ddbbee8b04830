/*
 * Wraps a view whose root is a LinearLayout, with no child lookups and no inflate method, so bind
 * only checks for null and casts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootLinearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RootLinearLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootLinearLayoutBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would build an instance whose
    // getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootLinearLayoutBinding((LinearLayout) rootView);
  }
}
