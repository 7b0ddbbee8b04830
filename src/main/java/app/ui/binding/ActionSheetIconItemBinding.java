/*
 * Wraps one inflated action-sheet row and gives typed access to its icon and title views. Callers
 * either use inflate, which inflates the row and then calls bind, or call bind on a view they
 * already hold. Both paths end in the private constructor, which only bind calls, so every
 * instance holds non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ActionSheetIconItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ShapeableImageView icon;

  public final TextView titleText;

  private ActionSheetIconItemBinding(ConstraintLayout rootView, ShapeableImageView icon,
      TextView titleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the icon first and then the title. The id variable always holds the ID being tried,
   * so breaking out of the block leaves the missing one there for the error message. For example,
   * a row without a title exits with id equal to R.id.title. rootView must itself be a
   * ConstraintLayout, or the cast below throws ClassCastException.
   */
  public static ActionSheetIconItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActionSheetIconItemBinding((ConstraintLayout) rootView, icon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActionSheetIconItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
    // Passing false lets parent supply layout params without adding the row yet. The row is added
    // only when attachToParent is true, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.view_action_sheet_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
