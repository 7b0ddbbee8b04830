/*
 * Binds a ConstraintLayout root to an error view, a feed recycler view, a swipe-refresh wrapper, a
 * shimmer frame and an included layout. Unlike the other lookups, the included layout is not
 * stored as a raw view. bind finds its root by include_shimmer_layout and hands it to
 * ClipDetailBinding.bind, then keeps the nested binding in includeShimmerLayout. inflate builds
 * the tree from home_content_list_feed and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * ViewBinding for {@code home_content_list_feed}.
 */
public final class HomeContentListFeedBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CommonContentErrorView errorView;
  public final ContentAwareRecyclerView feedList;
  /**
   * Holds the binding built from the included root, not the root view itself.
   */
  public final ClipDetailBinding includeShimmerLayout;
  public final LMSwipeRefreshLayout refreshList;
  public final ShimmerFrameLayout shimmerLayout;

  private HomeContentListFeedBinding(ConstraintLayout rootView, CommonContentErrorView errorView,
      ContentAwareRecyclerView feedList, ClipDetailBinding includeShimmerLayout,
      LMSwipeRefreshLayout refreshList, ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.feedList = feedList;
    this.includeShimmerLayout = includeShimmerLayout;
    this.refreshList = refreshList;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HomeContentListFeedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching by hand below keeps bind working on
    // the layout's own root, and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_content_list_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeContentListFeedBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.feed_list;
      ContentAwareRecyclerView feedList = ViewBindings.findChildViewById(rootView, id);
      if (feedList == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // Looked up as a plain View, so a missing include is reported under include_shimmer_layout
      // before any nested binding is attempted.
      View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeShimmerLayout == null) {
        break missingId;
      }
      // Runs before refresh_list and shimmer_layout are checked. Anything ClipDetailBinding.bind
      // throws therefore propagates before a later missing id in this layout can be reported.
      ClipDetailBinding includeShimmerLayoutBinding = ClipDetailBinding.bind(includeShimmerLayout);

      id = R.id.refresh_list;
      LMSwipeRefreshLayout refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw included view, to the constructor.
      return new HomeContentListFeedBinding((ConstraintLayout) rootView, errorView, feedList,
          includeShimmerLayoutBinding, refreshList, shimmerLayout);
    }
    // Reached only through a break in this method; a failure inside the nested bind never gets
    // here, because it does not break out of this block.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
