/*
 * Binds a likes list screen: a ConstraintLayout holding a comment input area, an error view, a
 * swipe-to-refresh container and the recycler that lists users. inflate builds
 * fragment_feed_detail_likes and hands it to bind, which resolves the children in order. The
 * comment box is itself wrapped in a CommentInputBinding, so this binding nests another binding
 * instead of holding the raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedDetailLikesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included comment input layout. Its inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final CommentInputBinding commentBox;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final LMSwipeRefreshLayout refreshUserList;

  @NonNull
  public final ContentAwareRecyclerView userList;

  private FeedDetailLikesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentInputBinding commentBox, @NonNull CommonContentErrorView errorView,
      @NonNull LMSwipeRefreshLayout refreshUserList,
      @NonNull ContentAwareRecyclerView userList) {
    this.rootView = rootView;
    this.commentBox = commentBox;
    this.errorView = errorView;
    this.refreshUserList = refreshUserList;
    this.userList = userList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedDetailLikesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_box;
      // Found first as a plain View, because it serves only as the root passed to
      // CommentInputBinding.bind on the next step.
      View commentBox = ViewBindings.findChildViewById(rootView, R.id.comment_box);
      if (commentBox == null) {
        break missingId;
      }
      // The nested binding is built as soon as comment_box is found and before error_view is
      // looked up, so it is created even if a later child turns out to be missing.
      CommentInputBinding binding_commentBox = CommentInputBinding.bind(commentBox);

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, R.id.error_view);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.refresh_user_list;
      LMSwipeRefreshLayout refreshUserList = ViewBindings.findChildViewById(rootView, R.id.refresh_user_list);
      if (refreshUserList == null) {
        break missingId;
      }

      id = R.id.user_list;
      ContentAwareRecyclerView userList = ViewBindings.findChildViewById(rootView, R.id.user_list);
      if (userList == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed, and the cast runs only after
      // every lookup above has passed.
      return new FeedDetailLikesBinding((ConstraintLayout) rootView, binding_commentBox, errorView,
          refreshUserList, userList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FeedDetailLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters. Attachment happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_feed_detail_likes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
