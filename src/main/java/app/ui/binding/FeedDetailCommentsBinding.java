/*
 * Wraps a ConstraintLayout-rooted tree and exposes three descendant views as typed fields, plus a
 * nested binding built from the view under comment_box. inflate builds the tree from
 * R.layout.fragment_feed_detail_comments and passes it to bind. bind resolves the four ids in
 * order and constructs the instance only when every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedDetailCommentsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * This field holds another binding, not a view, wrapping the view found under comment_box.
   * Callers reach that view's children through it.
   */
  public final CommentInputBinding commentBox;

  public final CommonContentErrorView errorView;

  /**
   * The field name differs from its id: the view comes from R.id.list_comments.
   */
  public final ContentAwareRecyclerView commentsList;

  public final ProgressBar progressBar;

  private FeedDetailCommentsBinding(ConstraintLayout rootView, CommentInputBinding commentBox,
      CommonContentErrorView errorView, ContentAwareRecyclerView commentsList,
      ProgressBar progressBar) {
    this.rootView = rootView;
    this.commentBox = commentBox;
    this.errorView = errorView;
    this.commentsList = commentsList;
    this.progressBar = progressBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FeedDetailCommentsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params without attaching. A null parent fails only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_feed_detail_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedDetailCommentsBinding bind(View rootView) {
    // Leaves the block at the first missing view, with id naming it for the error.
    int id;
    missingId: {
      id = R.id.comment_box;
      View commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }
      // The nested bind runs as soon as comment_box is found, before errorView and the rest are
      // looked up. Any failure it raises therefore comes ahead of a missing-id error for the later
      // views.
      CommentInputBinding binding_commentBox = CommentInputBinding.bind(commentBox);

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.list_comments;
      ContentAwareRecyclerView commentsList = ViewBindings.findChildViewById(rootView, id);
      if (commentsList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast runs only after all lookups and the nested bind succeed, so a wrong root type
      // shows up as ClassCastException.
      return new FeedDetailCommentsBinding((ConstraintLayout) rootView, binding_commentBox,
          errorView, commentsList, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
