/*
 * Exposes the common list screen's swipe-refresh container, ContentAwareRecyclerView, error view,
 * shimmer placeholder and centre view, all under a RelativeLayout root. inflate creates the layout
 * and hands its root to bind, which fetches six children by id in alphabetical order. The included
 * shimmer layout is wrapped in its own LinearRootBinding, so callers reach it through that nested
 * binding rather than through a raw View.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

public final class CommonListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final View centerView;

  @NonNull
  public final ContentAwareRecyclerView contentList;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final LinearRootBinding includeShimmerLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private CommonListBinding(@NonNull RelativeLayout root, @NonNull View centerView,
      @NonNull ContentAwareRecyclerView contentList, @NonNull CommonContentErrorView errorView,
      @NonNull LinearRootBinding includeShimmerLayout, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.root = root;
    this.centerView = centerView;
    this.contentList = contentList;
    this.errorView = errorView;
    this.includeShimmerLayout = includeShimmerLayout;
    this.shimmerLayout = shimmerLayout;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the next step attaches the view, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.center_view;
      // Typed as a plain View, so any view class carrying center_view satisfies this lookup.
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.content_list;
      ContentAwareRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // The include's id is first looked up as a plain View, so a missing include is reported with
      // this id like any other view.
      View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeShimmerLayout == null) {
        break missingId;
      }
      // The nested bind runs before shimmer_layout and swipe_refresh are checked, so an exception
      // from it leaves the later ids unchecked and bypasses the missing-id message below.
      LinearRootBinding binding_includeShimmerLayout = LinearRootBinding.bind(includeShimmerLayout);

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new CommonListBinding((RelativeLayout) rootView, centerView, contentList, errorView,
          binding_includeShimmerLayout, shimmerLayout, swipeRefresh);
    }
    // Reached only via break, with id naming the last lookup tried; for example, it is error_view
    // when that view is absent and the first two were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
