/*
 * Holds typed references to the views of the screen_relative_user_list layout, whose root is a
 * ConstraintLayout. inflate inflates the layout and passes the root to bind. bind finds five
 * children by ID, exposes the root as container, and throws naming the first missing ID if any
 * lookup fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeUserListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final LMSwipeRefreshLayout refreshLayout;

  /**
   * The root view itself, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ContentAwareRecyclerView userList;

  /**
   * Two ConstraintLayout parameters, rootView and container, receive the same view from bind.
   * Their order still matters, since a swap compiles without error.
   */
  private RelativeUserListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonContentErrorView errorView, @NonNull FrameLayout contentLayout,
      @NonNull LMSwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout container,
      @NonNull SearchView searchView, @NonNull ContentAwareRecyclerView userList) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
    this.container = container;
    this.searchView = searchView;
    this.userList = userList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeUserListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first one missing is reported by name.
    int id;
    // A failed lookup exits this block with id still set to the ID that was not found, which the
    // code after the block turns into a name.
    missingId: {
      id = R.id.error_view;
      CommonContentErrorView errorView = (CommonContentErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.refresh_user_list;
      LMSwipeRefreshLayout refreshLayout = (LMSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups. A root that is not a ConstraintLayout
      // throws ClassCastException after error_view, layout_content and refresh_user_list are found
      // but before search_bar is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.search_bar;
      SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.user_list;
      ContentAwareRecyclerView userList = (ContentAwareRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast a second time and passed as
      // both rootView and container.
      return new RelativeUserListBinding((ConstraintLayout) rootView, errorView, contentLayout,
          refreshLayout, container, searchView, userList);
    }
    // Produces the package:type/entry name of the failing ID, for example ending in id/search_bar
    // when only the search view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RelativeUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching still lets the inflater build the root's layout params
    // from it.
    View root = inflater.inflate(R.layout.screen_relative_user_list, parent, false);
    // Only this branch uses parent, so a caller passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
