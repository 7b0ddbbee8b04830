/*
 * Binds fragment_channel_clips, a ConstraintLayout root holding an error view and recycler views
 * reached by id. bind resolves them in order and builds the binding only when each lookup
 * succeeds. The inflate overloads only create the tree, optionally attach it, and defer to bind.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

/**
 * Holds the views of fragment_channel_clips that its users reach, one field a view id.
 */
public final class FragmentChannelClipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final ContentAwareRecyclerView list;

  @NonNull
  public final ContentAwareRecyclerView contentList;

  private FragmentChannelClipsBinding(@NonNull ConstraintLayout rootView, @NonNull CommonContentErrorView errorView, @NonNull ContentAwareRecyclerView list, @NonNull ContentAwareRecyclerView contentList) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.list = list;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelClipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelClipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With null, as the one-argument overload passes, the
    // root is inflated without them.
    View root = inflater.inflate(R.layout.fragment_channel_clips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentChannelClipsBinding bind(@NonNull View rootView) {
    // No partial result escapes: the constructor runs only after every lookup in the block has
    // succeeded. Any failure jumps straight to the throw.
    int id;
    missingId: {
      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // If error_view is missing, the block is left before this lookup, so the message names
      // error_view even when list is absent too.
      id = R.id.list;
      ContentAwareRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list;
      ContentAwareRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      return new FragmentChannelClipsBinding((ConstraintLayout) rootView, errorView, list, contentList);
    }
    // Reached only by a break out of missingId; a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
