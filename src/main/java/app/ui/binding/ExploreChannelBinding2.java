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
 * ConstraintLayout; includedShimmer is stored as an ExploreCategoriesBinding.
 */
public final class ExploreChannelBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Group errorGroup;

  public final ImageView errorImage;

  public final ExploreCategoriesBinding includedShimmer;

  public final LMSwipeRefreshLayout refreshLayout;

  public final LMSimpleRecyclerView channelList;

  public final ShimmerFrameLayout shimmerLayout;

  public final TextView errorText;

  public final TextView joinedLabel;

  public final TextView retryButton;

  private ExploreChannelBinding2(ConstraintLayout rootView, Group errorGroup, ImageView errorImage,
      ExploreCategoriesBinding includedShimmer, LMSwipeRefreshLayout refreshLayout,
      LMSimpleRecyclerView channelList, ShimmerFrameLayout shimmerLayout, TextView errorText,
      TextView joinedLabel, TextView retryButton) {
    this.rootView = rootView;
    this.errorGroup = errorGroup;
    this.errorImage = errorImage;
    this.includedShimmer = includedShimmer;
    this.refreshLayout = refreshLayout;
    this.channelList = channelList;
    this.shimmerLayout = shimmerLayout;
    this.errorText = errorText;
    this.joinedLabel = joinedLabel;
    this.retryButton = retryButton;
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
      Group errorGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (errorGroup == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView errorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      // Same include id as in the user content binding, but wrapped by a different binding class.
      // The include must be present, and its nested bind runs before the lookups that follow.
      id = R.id.include_shimmer_layout;
      View includedShimmer = ViewBindings.findChildViewById(rootView, id);
      if (includedShimmer == null) {
        break missingId;
      }
      ExploreCategoriesBinding binding_includedShimmer = ExploreCategoriesBinding.bind(includedShimmer);

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshLayout = (LMSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_channel;
      LMSimpleRecyclerView channelList = (LMSimpleRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_joined;
      TextView joinedLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (joinedLabel == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView retryButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast applies only once all nine lookups have passed, so a wrong root
      // type shows up here instead of as a missing view.
      return new ExploreChannelBinding2((ConstraintLayout) rootView, errorGroup, errorImage,
          binding_includedShimmer, refreshLayout, channelList, shimmerLayout, errorText,
          joinedLabel, retryButton);
    }
    // Only the first missing id is named; views later in the order are never checked on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ExploreChannelBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null. The root is added before bind, so it
    // stays attached even if bind throws.
    View root = inflater.inflate(R.layout.fragment_explore_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
