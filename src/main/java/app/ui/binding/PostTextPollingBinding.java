/*
 * Gives the ConstraintLayout root of one text-and-poll channel post typed fields for its children.
 * These are the header views (profile image, username, age label, overflow button and barrier),
 * the body text, the poll view, and the like and comment icons with their counts. inflate accepts
 * a parent for layout params and leaves attachment optional. Either way it ends in bind, which
 * finds the eleven children in alphabetical id order and builds the holder or throws naming the
 * first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.channels.main.post.poll.PostPollingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PostTextPollingBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * The Barrier is bound like every other child, so a layout without barrierHeader makes bind
     * throw; removing it from the layout means removing the field and its lookup too.
     */
    public final Barrier barrierHeader;

    /**
     * iconActionMore is an AppCompatImageButton, while the like and comment icons are
     * AppCompatImageViews. The layout must declare matching types, or the assignment in bind
     * throws ClassCastException.
     */
    public final AppCompatImageButton iconActionMore;

    public final AppCompatImageView iconComment;

    public final AppCompatImageView iconLike;

    public final ShapeableImageView imageUserProfile;

    public final TextView labelDaysAgo;

    public final TextView labelUsername;

    /**
     * Only the reference is stored; the holder sets no state on the poll view.
     */
    public final PostPollingView pollingView;

    public final TextView tvCommentCount;

    public final TextView tvLikeCount;

    public final TextView tvText;

    private PostTextPollingBinding(ConstraintLayout rootView,
            Barrier barrierHeader, AppCompatImageButton iconActionMore,
            AppCompatImageView iconComment, AppCompatImageView iconLike,
            ShapeableImageView imageUserProfile, TextView labelDaysAgo,
            TextView labelUsername, PostPollingView pollingView,
            TextView tvCommentCount, TextView tvLikeCount,
            TextView tvText) {
        this.rootView = rootView;
        this.barrierHeader = barrierHeader;
        this.iconActionMore = iconActionMore;
        this.iconComment = iconComment;
        this.iconLike = iconLike;
        this.imageUserProfile = imageUserProfile;
        this.labelDaysAgo = labelDaysAgo;
        this.labelUsername = labelUsername;
        this.pollingView = pollingView;
        this.tvCommentCount = tvCommentCount;
        this.tvLikeCount = tvLikeCount;
        this.tvText = tvText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PostTextPollingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToParent is never handed to the inflater, so the root can be bound before it joins
        // the parent. When attachToParent is true, addView follows, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.view_channel_post_text_polling, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each findChildViewById call walks the views under the root, so one bind costs eleven tree
     * searches. Keeping the returned holder for an item view avoids repeating them.
     */
    public static PostTextPollingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.barrierHeader;
            Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
            if (barrierHeader == null) {
                break missingId;
            }

            id = R.id.icon_action_more;
            AppCompatImageButton iconActionMore = ViewBindings.findChildViewById(rootView, id);
            if (iconActionMore == null) {
                break missingId;
            }

            id = R.id.icon_comment;
            AppCompatImageView iconComment = ViewBindings.findChildViewById(rootView, id);
            if (iconComment == null) {
                break missingId;
            }

            id = R.id.icon_like;
            AppCompatImageView iconLike = ViewBindings.findChildViewById(rootView, id);
            if (iconLike == null) {
                break missingId;
            }

            id = R.id.image_user_profile;
            ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (imageUserProfile == null) {
                break missingId;
            }

            // If label_days_ago and tv_text are both missing, bind stops here at label_days_ago
            // and never checks the later ids, so only that name reaches the message.
            id = R.id.label_days_ago;
            TextView labelDaysAgo = ViewBindings.findChildViewById(rootView, id);
            if (labelDaysAgo == null) {
                break missingId;
            }

            id = R.id.label_username;
            TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
            if (labelUsername == null) {
                break missingId;
            }

            id = R.id.polling_view;
            PostPollingView pollingView = ViewBindings.findChildViewById(rootView, id);
            if (pollingView == null) {
                break missingId;
            }

            id = R.id.tv_comment_count;
            TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentCount == null) {
                break missingId;
            }

            id = R.id.tv_like_count;
            TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLikeCount == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. The five TextView parameters
            // mean a swap among them still compiles, so the order has to be matched by hand.
            return new PostTextPollingBinding((ConstraintLayout) rootView, barrierHeader,
                    iconActionMore, iconComment, iconLike, imageUserProfile, labelDaysAgo,
                    labelUsername, pollingView, tvCommentCount, tvLikeCount, tvText);
        }
        // The name comes from whatever id held when the break fired, so it is always the first
        // child in lookup order that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
