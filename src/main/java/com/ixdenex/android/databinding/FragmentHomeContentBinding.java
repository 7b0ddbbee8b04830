/*
 * Binds the home content layout, rooted in a FrameLayout, to a refresh wrapper, a feed list and an
 * error view. inflate creates the tree and calls bind, which checks the three ids in order and
 * throws at the first one that is absent. Instances do not change after construction.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

/**
 * Holds the views of fragment_home_content that its users reach, one field a view id.
 */
public final class FragmentHomeContentBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LMSimpleRecyclerView feedRecycler;

  @NonNull
  public final CommonContentErrorView feedErrorView;

  private FragmentHomeContentBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LMSimpleRecyclerView feedRecycler, @NonNull CommonContentErrorView feedErrorView) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.feedRecycler = feedRecycler;
    this.feedErrorView = feedErrorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the root is attached by addView below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentHomeContentBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run swipe_refresh, feed_recycler, feed_error_view, and id keeps the value of the
    // one that failed.
    missingId: {
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.feed_recycler;
      LMSimpleRecyclerView feedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (feedRecycler == null) {
        break missingId;
      }

      id = R.id.feed_error_view;
      CommonContentErrorView feedErrorView = ViewBindings.findChildViewById(rootView, id);
      if (feedErrorView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a FrameLayout, even if all three
      // children were found.
      return new FragmentHomeContentBinding((FrameLayout) rootView, swipeRefresh, feedRecycler, feedErrorView);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
