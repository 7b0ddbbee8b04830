/*
 * Gives typed access to the views of fragment_channel_post_detail: a more button, a comment input
 * section, an error view, a refresh layout, the comment list and a toolbar. inflate builds the
 * tree and calls bind. bind looks up each child by id, binds the comment input section through
 * CommentInputBinding, and builds the instance with the root cast to CoordinatorLayout. A missing
 * child ends bind with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class ChannelPostDetailBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppCompatImageButton btnMore;

    /**
     * A nested binding, not a view; bind builds it from the child with id comment_box.
     */
    @NonNull
    public final CommentInputBinding commentBox;

    @NonNull
    public final CommonContentErrorView errorView;

    @NonNull
    public final LMSwipeRefreshLayout refreshLayout;

    /**
     * Filled from id rv_comment. The field name differs from the id, so match by id when comparing
     * with the layout file.
     */
    @NonNull
    public final ContentAwareRecyclerView commentList;

    @NonNull
    public final Toolbar toolbar;

    private ChannelPostDetailBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppCompatImageButton btnMore, @NonNull CommentInputBinding commentBox,
            @NonNull CommonContentErrorView errorView,
            @NonNull LMSwipeRefreshLayout refreshLayout,
            @NonNull ContentAwareRecyclerView commentList, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnMore = btnMore;
        this.commentBox = commentBox;
        this.errorView = errorView;
        this.refreshLayout = refreshLayout;
        this.commentList = commentList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only lends layout parameters during inflation; the root is added by hand when
     * attachToParent is true, which needs a non-null parent.
     */
    @NonNull
    public static ChannelPostDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_channel_post_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelPostDetailBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that is missing.
        int id;
        // Checks run in the order btn_more, comment_box, error_view, refresh_layout, rv_comment,
        // toolbar; with several views missing, the earliest in this order is the one reported.
        missingId: {
            id = R.id.btn_more;
            AppCompatImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.comment_box;
            View commentBox = ViewBindings.findChildViewById(rootView, id);
            if (commentBox == null) {
                break missingId;
            }
            // Runs as soon as comment_box is found, before the remaining lookups, so anything
            // CommentInputBinding.bind throws comes ahead of a missing error_view or later id.
            CommentInputBinding binding_commentBox = CommentInputBinding.bind(commentBox);

            id = R.id.error_view;
            CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            LMSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_comment;
            ContentAwareRecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
            if (commentList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The CoordinatorLayout cast is evaluated only here, after all six checks, so a
            // missing id is reported before a wrong root type would be.
            return new ChannelPostDetailBinding((CoordinatorLayout) rootView, btnMore,
                    binding_commentBox, errorView, refreshLayout, commentList, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
