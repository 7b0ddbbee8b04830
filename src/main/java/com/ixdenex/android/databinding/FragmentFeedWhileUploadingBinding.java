/*
 * Maps the feed-while-uploading layout onto eight final fields. They cover the refresh wrapper, a
 * snapping feed list, the empty and progress containers, the upload progress widget and its text,
 * an error view and a button back to the home feed. The inflate overloads build the view tree and
 * hand its root to bind, which looks up the ids in declaration order and builds the object only if
 * none is missing. No state is kept beyond these references, and getRoot returns the
 * ConstraintLayout given to bind.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.common.widgets.SnappingRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.UploadProgressWidget;

/**
 * Holds the views of fragment_feed_while_uploading that its users reach, one field a view id.
 */
public final class FragmentFeedWhileUploadingBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LMSwipeRefreshLayout swipeRefresh;

  /**
   * Uses the same id, list_ixdenex_feed, as the list in the feed screen but is bound here as a
   * SnappingRecyclerView; the lookup only searches below this binding's root.
   */
  @NonNull
  public final SnappingRecyclerView listIxdenexFeed;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final UploadProgressWidget progressWidget;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final AppCompatButton backToHomeFeedButton;

  /**
   * Stores references only and is reached solely from bind.
   */
  private FragmentFeedWhileUploadingBinding(@NonNull ConstraintLayout rootView, @NonNull LMSwipeRefreshLayout swipeRefresh, @NonNull SnappingRecyclerView listIxdenexFeed, @NonNull LinearLayout layoutEmpty, @NonNull FrameLayout layoutProgress, @NonNull UploadProgressWidget progressWidget, @NonNull TextView progressText, @NonNull CommonContentErrorView errorView, @NonNull AppCompatButton backToHomeFeedButton) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.listIxdenexFeed = listIxdenexFeed;
    this.layoutEmpty = layoutEmpty;
    this.layoutProgress = layoutProgress;
    this.progressWidget = progressWidget;
    this.progressText = progressText;
    this.errorView = errorView;
    this.backToHomeFeedButton = backToHomeFeedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedWhileUploadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedWhileUploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_feed_while_uploading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentFeedWhileUploadingBinding bind(@NonNull View rootView) {
    int id;
    // On any null result the break jumps past the constructor call to the error path, with id
    // still set to the failing lookup.
    missingId: {
      id = R.id.swipe_refresh;
      LMSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.list_ixdenex_feed;
      SnappingRecyclerView listIxdenexFeed = ViewBindings.findChildViewById(rootView, id);
      if (listIxdenexFeed == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progress_widget;
      UploadProgressWidget progressWidget = ViewBindings.findChildViewById(rootView, id);
      if (progressWidget == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.back_to_home_feed_button;
      AppCompatButton backToHomeFeedButton = ViewBindings.findChildViewById(rootView, id);
      if (backToHomeFeedButton == null) {
        break missingId;
      }

      // A layout root that is not a ConstraintLayout throws ClassCastException here; the lookups
      // alone never check the root's type.
      return new FragmentFeedWhileUploadingBinding((ConstraintLayout) rootView, swipeRefresh, listIxdenexFeed, layoutEmpty, layoutProgress, progressWidget, progressText, errorView, backToHomeFeedButton);
    }
    // Example: with progress_widget absent, the lookups stop there, id equals
    // R.id.progress_widget, and the thrown message names id/progress_widget.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
