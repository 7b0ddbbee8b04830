/*
 * Binds list_item_base, a ConstraintLayout row with a single display-name text view, through an
 * inflate-then-bind path.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ListItemBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView displayNameText;

  private ListItemBaseBinding(@NonNull ConstraintLayout root, @NonNull TextView displayNameText) {
    this.root = root;
    this.displayNameText = displayNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the manual addView below runs only for attachToParent true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBaseBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only way into the error path is a missing R.id.tv_display_name, so the
    // thrown message always names that id.
    missingId: {
      id = R.id.tv_display_name;
      TextView displayNameText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other class throws ClassCastException here, after
      // the text view was already found.
      return new ListItemBaseBinding((ConstraintLayout) rootView, displayNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
