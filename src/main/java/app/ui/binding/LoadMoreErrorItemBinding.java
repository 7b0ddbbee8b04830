/*
 * Collects the views of the item_template_load_more_error layout, giving typed access to an error
 * text and a retry text under a ConstraintLayout root. inflate builds the item and passes its root
 * to bind. bind finds tv_error and then tv_retry, throws NullPointerException naming the first one
 * absent, and only then constructs the binding, so both fields are always set.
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

public final class LoadMoreErrorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textRetry;

  private LoadMoreErrorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textError, @NonNull TextView textRetry) {
    this.rootView = rootView;
    this.textError = textError;
    this.textRetry = textRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_load_more_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreErrorItemBinding bind(@NonNull View rootView) {
    int viewId;

    // R.id.tv_error
    viewId = R.id.tv_error;
    TextView textError = ViewBindings.findChildViewById(rootView, viewId);
    if (textError == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.tv_retry
    viewId = R.id.tv_retry;
    // Reached only if tv_error was found; if both are absent, the message names tv_error alone.
    TextView textRetry = ViewBindings.findChildViewById(rootView, viewId);
    if (textRetry == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast last, so a root that is not a ConstraintLayout fails with
    // ClassCastException only after both children were found.
    return new LoadMoreErrorItemBinding((ConstraintLayout) rootView, textError, textRetry);
  }
}
