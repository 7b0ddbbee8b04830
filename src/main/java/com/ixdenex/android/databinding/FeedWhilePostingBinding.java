/*
 * Binds the feed_while_posting layout, a FrameLayout root holding a FragmentContainerView. inflate
 * builds the tree and calls bind. bind finds the container under the root and wraps both, throwing
 * if the container is absent, so a returned binding never holds a null view.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of feed_while_posting that its users reach, one field a view id.
 */
public final class FeedWhilePostingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView feedWhilePostingNavFragment;

  private FeedWhilePostingBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView feedWhilePostingNavFragment) {
    this.rootView = rootView;
    this.feedWhilePostingNavFragment = feedWhilePostingNavFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedWhilePostingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedWhilePostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // parent; bind needs that root. parent is used only to build layout params, and attaching is
    // done by the explicit addView below.
    View root = inflater.inflate(R.layout.feed_while_posting, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FeedWhilePostingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feed_while_posting_nav_fragment;
      // findChildViewById searches the root's descendants, not the root itself, so the id must sit
      // on a child.
      FragmentContainerView feedWhilePostingNavFragment = ViewBindings.findChildViewById(rootView, id);
      if (feedWhilePostingNavFragment == null) {
        break missingId;
      }

      return new FeedWhilePostingBinding((FrameLayout) rootView, feedWhilePostingNavFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
