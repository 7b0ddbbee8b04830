/*
 * Wraps the inflated fragment_my_channel_search tree, rooted at a FrameLayout, and exposes six
 * descendant views as final fields: a results list, a shimmer layout, a swipe-refresh container,
 * an error layout and two texts. inflate passes the new root to bind, which checks each id in
 * order. One absent view makes bind throw instead of returning a binding.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Holds the views of fragment_my_channel_search that its users reach, one field a view id.
 */
public final class FragmentMyChannelSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LinearLayout; a view of another class under error_view makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ContentAwareRecyclerView rvResults;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Bound from id sr_refresh, so the field name and the layout id differ.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView tvErrorState;

  @NonNull
  public final TextView tvRetry;

  /**
   * Private; bind calls it only after every lookup has returned a view.
   */
  private FragmentMyChannelSearchBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout errorView, @NonNull ContentAwareRecyclerView rvResults, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull SwipeRefreshLayout refresh, @NonNull TextView tvErrorState, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.rvResults = rvResults;
    this.shimmerLayout = shimmerLayout;
    this.refresh = refresh;
    this.tvErrorState = tvErrorState;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyChannelSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyChannelSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.fragment_my_channel_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentMyChannelSearchBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the exception names it: with tv_retry alone missing, the
    // first five steps pass and the message ends in id/tv_retry.
    int id;
    missingId: {
      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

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
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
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

      // The cast throws ClassCastException unless rootView is a FrameLayout.
      return new FragmentMyChannelSearchBinding((FrameLayout) rootView, errorView, rvResults, shimmerLayout, refresh, tvErrorState, tvRetry);
    }
    // Converts the int id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
