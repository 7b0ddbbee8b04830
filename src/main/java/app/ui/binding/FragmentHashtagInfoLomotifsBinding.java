/*
 * Binds a FrameLayout root to four children of the fragment_hashtag_info_lomotifs layout: an error
 * view, a recycler grid, a nested scroll view and a swipe-refresh layout. inflate turns the layout
 * into views and passes the root to bind, which returns a binding only when every child is found.
 * The fields are public and final, so once bind succeeds they can be read directly without null
 * checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

/**
 * ViewBinding for {@code fragment_hashtag_info_lomotifs}.
 */
public final class FragmentHashtagInfoLomotifsBinding implements ViewBinding {
  /**
   * Kept as a FrameLayout so getRoot hands callers that type without a cast.
   */
  private final FrameLayout rootView;

  public final CommonContentErrorView errorView;
  public final ContentAwareRecyclerView ixdenexGrid;
  public final NestedScrollView scrollView;
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentHashtagInfoLomotifsBinding(FrameLayout rootView, CommonContentErrorView errorView,
      ContentAwareRecyclerView ixdenexGrid, NestedScrollView scrollView,
      SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.ixdenexGrid = ixdenexGrid;
    this.scrollView = scrollView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentHashtagInfoLomotifsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters and bind receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_hashtag_info_lomotifs, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHashtagInfoLomotifsBinding bind(View rootView) {
    int id;
    // Checks error_view, ixdenex_grid, scroll_view and swipe_refresh in that order. The first null
    // leaves the block and the message names that id.
    missingId: {
      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.ixdenex_grid;
      ContentAwareRecyclerView ixdenexGrid = ViewBindings.findChildViewById(rootView, id);
      if (ixdenexGrid == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all four
      // lookups succeed.
      return new FragmentHashtagInfoLomotifsBinding((FrameLayout) rootView, errorView, ixdenexGrid,
          scrollView, swipeRefresh);
    }
    // For example, with error_view and ixdenex_grid present but scroll_view missing, id holds the
    // scroll_view identifier and the message names it; swipe_refresh is never checked.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
