/*
 * Gives typed access to a footer layout whose LinearLayout root holds one progress bar. inflate
 * builds the layout and passes its root to bind. bind finds the progress bar among the root's
 * descendants and throws a NullPointerException naming the id when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class AddFriendsFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadmoreProgress;

  private AddFriendsFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadmoreProgress) {
    this.rootView = rootView;
    this.loadmoreProgress = loadmoreProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFriendsFooterBinding bind(@NonNull View rootView) {
    String missingId;

    // findChildViewById returns null when no descendant has this id, which leads to the
    // resource-name lookup below.
    ProgressBar loadmoreProgress = ViewBindings.findChildViewById(rootView, R.id.loadmore_progress);
    if (loadmoreProgress == null) {
      missingId = rootView.getResources().getResourceName(R.id.loadmore_progress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the bound view is the layout's LinearLayout root; any other root type fails
    // with ClassCastException.
    return new AddFriendsFooterBinding((LinearLayout) rootView, loadmoreProgress);
  }

  @NonNull
  public static AddFriendsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than the parent, so bind
    // gets the right view, while parent still supplies layout params; a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_add_friends_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
