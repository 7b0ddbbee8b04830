/*
 * Gathers the views of a refreshable list screen into one binding: a centre view, the content
 * list, an error view and a shimmer placeholder. inflate creates the layout and hands it to bind.
 * bind resolves each child id in order, wraps an included layout in its own binding through
 * RootLinearLayoutBinding.bind, and stores everything in final fields. Any missing child stops the
 * process with a NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

public final class FragmentUserFavoriteMusicsListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final View centerView;

  public final ContentAwareRecyclerView contentList;

  public final CommonContentErrorView errorView;

  /**
   * This field is not a view but a nested binding, made from the view with id
   * include_shimmer_layout.
   */
  public final RootLinearLayoutBinding shimmerContent;

  /**
   * This field is filled from the local shimmerLayout2, which is the view with id shimmer_layout.
   * The local named shimmerLayout in bind is the included view, not this one.
   */
  public final ShimmerFrameLayout shimmerLayout;

  public final SwipeRefreshLayout swipeRefresh;

  private FragmentUserFavoriteMusicsListBinding(RelativeLayout rootView,
      View centerView, ContentAwareRecyclerView contentList,
      CommonContentErrorView errorView, RootLinearLayoutBinding shimmerContent,
      ShimmerFrameLayout shimmerLayout, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.contentList = contentList;
    this.errorView = errorView;
    this.shimmerContent = shimmerContent;
    this.shimmerLayout = shimmerLayout;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentUserFavoriteMusicsListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params. Passing
    // attachToParent true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_user_favorite_musics_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUserFavoriteMusicsListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.center_view;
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
      // This view is looked up as a plain View because only its presence is checked here. Its
      // typed children come from the nested bind call below.
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // This call runs before the remaining lookups, so it is done even when shimmer_layout or
      // swipe_refresh turn out to be missing afterwards.
      RootLinearLayoutBinding binding_shimmerContent = RootLinearLayoutBinding.bind(shimmerLayout);

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout2 == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. A root of any other class raises ClassCastException
      // here, after all lookups have succeeded.
      return new FragmentUserFavoriteMusicsListBinding((RelativeLayout) rootView, centerView,
          contentList, errorView, binding_shimmerContent, shimmerLayout2, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
