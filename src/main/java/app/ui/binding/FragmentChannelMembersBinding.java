/*
 * Binds a CoordinatorLayout root to the ten views of a channel member list screen. These are an
 * app bar and collapsing toolbar, a toolbar with a title, a search view, a swipe-refresh wrapper,
 * two recycler views and two error views. inflate builds the tree from fragment_channel_members,
 * and bind resolves each child by id, returning a binding only when all ten are present. The two
 * recycler views share a type, as do the two error views, so they are told apart only by field
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * ViewBinding for {@code fragment_channel_members}.
 */
public final class FragmentChannelMembersBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CoordinatorLayout, so callers need no cast.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;
  public final CollapsingToolbarLayout collapsingToolbar;
  public final CommonContentErrorView errorView;
  public final LMSwipeRefreshLayout refreshChannelMembers;
  public final ContentAwareRecyclerView rvChannelMembers;
  public final ContentAwareRecyclerView rvSearchChannelMembers;
  public final SearchView searchBar;
  public final CommonContentErrorView searchErrorView;
  public final Toolbar toolbar;
  public final TextView tvTitle;

  private FragmentChannelMembersBinding(CoordinatorLayout rootView, AppBarLayout appbar,
      CollapsingToolbarLayout collapsingToolbar, CommonContentErrorView errorView,
      LMSwipeRefreshLayout refreshChannelMembers, ContentAwareRecyclerView rvChannelMembers,
      ContentAwareRecyclerView rvSearchChannelMembers, SearchView searchBar,
      CommonContentErrorView searchErrorView, Toolbar toolbar, TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.errorView = errorView;
    this.refreshChannelMembers = refreshChannelMembers;
    this.rvChannelMembers = rvChannelMembers;
    this.rvSearchChannelMembers = rvSearchChannelMembers;
    this.searchBar = searchBar;
    this.searchErrorView = searchErrorView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No one-argument form is declared, so callers always pass a parent and the flag; the parent may
   * be null only when attachToParent is false.
   */
  public static FragmentChannelMembersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching it separately below keeps bind working
    // on the layout's own root rather than on the parent.
    View root = inflater.inflate(R.layout.fragment_channel_members, parent, false);
    // A null parent with attachToParent true throws here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChannelMembersBinding bind(View rootView) {
    int id;
    // The ten lookups run in field order, and the first null leaves the block; later ids are not
    // checked, so only one missing view is reported per failure.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // Both error_view and search_error_view are required, and each fills its own
      // CommonContentErrorView field.
      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.refresh_channel_members;
      LMSwipeRefreshLayout refreshChannelMembers = ViewBindings.findChildViewById(rootView, id);
      if (refreshChannelMembers == null) {
        break missingId;
      }

      id = R.id.rv_channel_members;
      ContentAwareRecyclerView rvChannelMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvChannelMembers == null) {
        break missingId;
      }

      id = R.id.rv_search_channel_members;
      ContentAwareRecyclerView rvSearchChannelMembers =
          ViewBindings.findChildViewById(rootView, id);
      if (rvSearchChannelMembers == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_error_view;
      CommonContentErrorView searchErrorView = ViewBindings.findChildViewById(rootView, id);
      if (searchErrorView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast accepts only a CoordinatorLayout root; any other root class throws
      // ClassCastException after all ten lookups succeed.
      return new FragmentChannelMembersBinding((CoordinatorLayout) rootView, appbar,
          collapsingToolbar, errorView, refreshChannelMembers, rvChannelMembers,
          rvSearchChannelMembers, searchBar, searchErrorView, toolbar, tvTitle);
    }
    // For example, if only tv_title is absent, all nine earlier lookups succeed, id ends on
    // tv_title and the message names that resource.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
