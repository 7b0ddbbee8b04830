/*
 * Holds typed references to the explore channel screen. These are an error-state group with an
 * image, a text and a retry label; a swipe-refresh container around the channel list; a shimmer
 * placeholder; and a joined label. bind looks up each child in a fixed order and throws naming the
 * first id it cannot find. The included shimmer layout is found as a plain view and handed to
 * ExploreCategoriesBinding.bind, so the result carries a nested binding instead of a raw view.
 * inflate reads fragment_explore_channel and runs the same bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the explore channel screen. Nine required views, plus the root kept as a
 * ConstraintLayout; includeShimmerLayout is stored as an ExploreCategoriesBinding.
 */
public final class ExploreChannelBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so setting its visibility changes every view it references at once.
   */
  public final Group gpErrorState;

  public final ImageView imgErrorState;

  /**
   * Nested binding over the included view; its own children are reached through that object's
   * fields, not by lookups on this root.
   */
  public final ExploreCategoriesBinding includeShimmerLayout;

  public final LMSwipeRefreshLayout refreshContent;

  public final LMSimpleRecyclerView rvChannel;

  public final ShimmerFrameLayout shimmerLayout;

  public final TextView tvErrorState;

  public final TextView tvJoined;

  public final TextView tvRetry;

  private ExploreChannelBinding2(ConstraintLayout rootView, Group gpErrorState, ImageView imgErrorState,
      ExploreCategoriesBinding includeShimmerLayout, LMSwipeRefreshLayout refreshContent,
      LMSimpleRecyclerView rvChannel, ShimmerFrameLayout shimmerLayout, TextView tvErrorState,
      TextView tvJoined, TextView tvRetry) {
    this.rootView = rootView;
    this.gpErrorState = gpErrorState;
    this.imgErrorState = imgErrorState;
    this.includeShimmerLayout = includeShimmerLayout;
    this.refreshContent = refreshContent;
    this.rvChannel = rvChannel;
    this.shimmerLayout = shimmerLayout;
    this.tvErrorState = tvErrorState;
    this.tvJoined = tvJoined;
    this.tvRetry = tvRetry;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ExploreChannelBinding2 bind(View rootView) {
    int id;
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    missingId: {
      id = R.id.gp_error_state;
      Group gpErrorState = (Group) ViewBindings.findChildViewById(rootView, id);
      if (gpErrorState == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView imgErrorState = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgErrorState == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // Looked up as a plain View with no cast; the typed wrapping is left to
      // ExploreCategoriesBinding.bind on the next line.
      View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeShimmerLayout == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind never receives null. Anything it
      // throws propagates out of this bind before the remaining lookups run.
      ExploreCategoriesBinding binding_includedShimmer = ExploreCategoriesBinding.bind(includeShimmerLayout);

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshContent = (LMSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshContent == null) {
        break missingId;
      }

      id = R.id.rv_channel;
      LMSimpleRecyclerView rvChannel = (LMSimpleRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvChannel == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView tvErrorState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorState == null) {
        break missingId;
      }

      id = R.id.tv_joined;
      TextView tvJoined = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvJoined == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      return new ExploreChannelBinding2((ConstraintLayout) rootView, gpErrorState, imgErrorState,
          binding_includedShimmer, refreshContent, rvChannel, shimmerLayout, tvErrorState,
          tvJoined, tvRetry);
    }
    // getResourceName turns the numeric id into its full resource name, for example one ending in
    // id/tv_retry when only the retry label is absent. The NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ExploreChannelBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached from parent and added only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_explore_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
