/*
 * Binds the explore-channel layout, whose root must be a ConstraintLayout, to seven typed fields.
 * The inflate overloads create the view tree and defer to bind, which looks up the ids one after
 * another and stops at the first one that is absent. Several fields have names unlike their ids,
 * so renaming an id in the layout means changing the matching constant in bind, not the field.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of fragment_explore_channel that its users reach, one field a view id.
 */
public final class FragmentExploreChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group gpErrorState;

  /**
   * Found under R.id.refresh_content, an id that does not match the field name.
   */
  @NonNull
  public final LMSwipeRefreshLayout refreshLayout;

  @NonNull
  public final LMSimpleRecyclerView rvChannel;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Found under R.id.tv_error_state.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView tvJoined;

  /**
   * Found under R.id.tv_retry and typed as a TextView.
   */
  @NonNull
  public final TextView retryButton;

  private FragmentExploreChannelBinding(@NonNull ConstraintLayout rootView, @NonNull Group gpErrorState, @NonNull LMSwipeRefreshLayout refreshLayout, @NonNull LMSimpleRecyclerView rvChannel, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView errorText, @NonNull TextView tvJoined, @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.gpErrorState = gpErrorState;
    this.refreshLayout = refreshLayout;
    this.rvChannel = rvChannel;
    this.shimmerLayout = shimmerLayout;
    this.errorText = errorText;
    this.tvJoined = tvJoined;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done explicitly below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_explore_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentExploreChannelBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before every lookup, so when a break leaves the block it names the lookup
    // that returned null, and the lookups after it are skipped.
    missingId: {
      id = R.id.gp_error_state;
      Group gpErrorState = ViewBindings.findChildViewById(rootView, id);
      if (gpErrorState == null) {
        break missingId;
      }

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_channel;
      LMSimpleRecyclerView rvChannel = ViewBindings.findChildViewById(rootView, id);
      if (rvChannel == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_joined;
      TextView tvJoined = ViewBindings.findChildViewById(rootView, id);
      if (tvJoined == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here; the cast runs only
      // after all seven lookups have succeeded.
      return new FragmentExploreChannelBinding((ConstraintLayout) rootView, gpErrorState, refreshLayout, rvChannel, shimmerLayout, errorText, tvJoined, retryButton);
    }
    // Example: if rv_channel is missing, id is R.id.rv_channel when the block is left, and the
    // message ends with its resource name, id/rv_channel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
