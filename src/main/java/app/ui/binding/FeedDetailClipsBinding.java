/*
 * Binds the fragment_feed_detail_clips layout: a recycler list, an error view, a refresh layout,
 * and an included comment input that gets its own nested binding. inflate creates the layout and
 * delegates to bind. bind resolves each ID in order and either builds the binding or throws a
 * NullPointerException that names the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * <p>
 * Contains references to the views inside the root with fixed IDs.
 * </p>
 *
 */
public final class FeedDetailClipsBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ContentAwareRecyclerView clipList;

  /**
   * A nested binding rather than a view; its root is the view found under comment_box.
   */
  public final CommentInputBinding commentBox;

  public final CommonContentErrorView errorView;

  public final LMSwipeRefreshLayout refreshClipList;

  private FeedDetailClipsBinding(ConstraintLayout root, ContentAwareRecyclerView clipList,
      CommentInputBinding commentBox, CommonContentErrorView errorView,
      LMSwipeRefreshLayout refreshClipList) {
    this.root = root;
    this.clipList = clipList;
    this.commentBox = commentBox;
    this.errorView = errorView;
    this.refreshClipList = refreshClipList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FeedDetailClipsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attachToParent is applied by hand below.
    View root = inflater.inflate(R.layout.fragment_feed_detail_clips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedDetailClipsBinding bind(View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.clip_list;
      ContentAwareRecyclerView clipList = ViewBindings.findChildViewById(rootView, id);
      if (clipList == null) {
        break missingId;
      }

      id = R.id.comment_box;
      // Found as a plain View because it is the root of an included layout, which is then bound
      // separately.
      View commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out unchanged; it does not pass through
      // the missing-ID report at the end of this method.
      CommentInputBinding binding_commentBox = CommentInputBinding.bind(commentBox);

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.refresh_clip_list;
      LMSwipeRefreshLayout refreshClipList = ViewBindings.findChildViewById(rootView, id);
      if (refreshClipList == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FeedDetailClipsBinding((ConstraintLayout) rootView, clipList, binding_commentBox,
          errorView, refreshClipList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
