/*
 * Wraps a ConstraintLayout root and its single required child, a CommonContentErrorView with id
 * error_view. bind returns the binding when that child exists and otherwise throws a
 * NullPointerException naming error_view. No inflate method is declared, so callers supply a root
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;

public final class ErrorViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CommonContentErrorView errorView;

  private ErrorViewBinding(ConstraintLayout rootView, CommonContentErrorView errorView) {
    this.rootView = rootView;
    this.errorView = errorView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ErrorViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ErrorViewBinding((ConstraintLayout) rootView, errorView);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
