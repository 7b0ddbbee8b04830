/*
 * Binds the eight child views of the fragment_like_list layout, among them an app bar with a
 * collapsing panel, a search bar, a swipe-refresh container, a user list and an error view, to
 * public final fields. inflate builds the tree and passes its root to bind. bind checks each id in
 * a fixed order and creates the instance only when all eight are present; otherwise it throws a
 * NullPointerException naming the first missing id. The fields are final, so one instance stays
 * tied to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class LikeListBinding implements ViewBinding {
  /**
   * Returned by getRoot, so callers hand this view, not a child, to the fragment or container that
   * shows it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingPanel;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final LMSwipeRefreshLayout refreshUserList;

  /**
   * The AppCompat SearchView, not the platform one; the layout must declare that class at
   * search_bar, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ContentAwareRecyclerView userList;

  /**
   * Private so that bind, having checked every view, is the only way to get an instance.
   */
  private LikeListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingPanel, @NonNull CommonContentErrorView errorView,
      @NonNull TextView labelTitle, @NonNull LMSwipeRefreshLayout refreshUserList,
      @NonNull SearchView searchBar, @NonNull Toolbar toolbar,
      @NonNull ContentAwareRecyclerView userList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingPanel = collapsingPanel;
    this.errorView = errorView;
    this.labelTitle = labelTitle;
    this.refreshUserList = refreshUserList;
    this.searchBar = searchBar;
    this.toolbar = toolbar;
    this.userList = userList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root its layout params; when
    // attachToParent is true, the addView below attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_like_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeListBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // findChildViewById searches below rootView and returns null for an absent id; setting id
      // first means the block's exit carries the id that failed.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_panel;
      CollapsingToolbarLayout collapsingPanel = ViewBindings.findChildViewById(rootView, id);
      if (collapsingPanel == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.refresh_user_list;
      LMSwipeRefreshLayout refreshUserList = ViewBindings.findChildViewById(rootView, id);
      if (refreshUserList == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // The generic return type makes the cast happen at this assignment, so a wrong view type at
      // this id throws here instead of breaking out.
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_list;
      ContentAwareRecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      // All eight lookups succeeded, so every constructor argument is non-null.
      return new LikeListBinding((ConstraintLayout) rootView, appBar, collapsingPanel, errorView,
          labelTitle, refreshUserList, searchBar, toolbar, userList);
    }
    // Example: if only error_view were absent, appbar and collapsing_panel pass, id is
    // R.id.error_view at the break, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
