/*
 * Wraps a view that is itself a Button: bind null-checks it and casts it, and the same object
 * serves as both root and button, with no child lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ButtonBinding implements ViewBinding {
  @NonNull
  private final Button root;

  @NonNull
  public final Button button;

  private ButtonBinding(@NonNull Button root, @NonNull Button button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return root;
  }

  @NonNull
  public static ButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type throws ClassCastException here.
    Button button = (Button) rootView;

    return new ButtonBinding((Button) rootView, button);
  }
}
