/*
 * Wraps the fragment_top_channel_search layout in an object with one typed, final reference per
 * required child view, so callers reach the views without repeated lookups. inflate builds the
 * view tree and passes its root to bind. bind looks up each child by id in a fixed order and
 * builds a nested IncludeShimmerLayoutBinding for the included layout. Only then does it call the
 * private constructor. A missing child stops bind with a NullPointerException naming that id, so
 * every instance that exists holds all eight child references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

public final class FragmentTopChannelSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ImageView imgErrorState;

  /**
   * Nested binding, not a view. Its root and children come from IncludeShimmerLayoutBinding.bind
   * on the included layout's root.
   */
  @NonNull
  public final IncludeShimmerLayoutBinding includeShimmerLayout;

  @NonNull
  public final ContentAwareRecyclerView rvResults;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final TextView tvErrorState;

  @NonNull
  public final TextView tvRetry;

  /**
   * Only bind calls this, and it passes each argument after its null check. Arguments are
   * positional and tvErrorState and tvRetry share a type, so swapping them in the call would
   * compile but bind the wrong views.
   */
  private FragmentTopChannelSearchBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout errorView, @NonNull ImageView imgErrorState,
      @NonNull IncludeShimmerLayoutBinding includeShimmerLayout,
      @NonNull ContentAwareRecyclerView rvResults, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TextView tvErrorState,
      @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.imgErrorState = imgErrorState;
    this.includeShimmerLayout = includeShimmerLayout;
    this.rvResults = rvResults;
    this.shimmerLayout = shimmerLayout;
    this.srRefresh = srRefresh;
    this.tvErrorState = tvErrorState;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopChannelSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When parent is non-null it only supplies layout params for the
    // new root. Attaching happens separately below, and parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_top_channel_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopChannelSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception below.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call to the shared
    // error path, with id still holding the id that failed.
    missingId: {
      id = R.id.error_view;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null if none has the id. The generic result is cast to LinearLayout at this assignment, so
      // a view of another class with this id throws ClassCastException instead.
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView imgErrorState = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorState == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeShimmerLayout == null) {
        break missingId;
      }
      // Built as soon as the include is found, before rv_results is checked, so a later missing
      // view throws after this nested binding has already been made.
      IncludeShimmerLayoutBinding binding_includeShimmerLayout = IncludeShimmerLayoutBinding.bind(includeShimmerLayout);

      id = R.id.rv_results;
      ContentAwareRecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.sr_refresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView tvErrorState = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorState == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new FragmentTopChannelSearchBinding((FrameLayout) rootView, errorView, imgErrorState,
          binding_includeShimmerLayout, rvResults, shimmerLayout, srRefresh, tvErrorState, tvRetry);
    }
    // Example: if error_view exists but img_error_state does not, id still holds
    // R.id.img_error_state and the message ends with a name of the form
    // package:id/img_error_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
