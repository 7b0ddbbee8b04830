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

/**
 * Holds typed references to the views of view_channel_post_text_polling. bind checks each one
 * before the private constructor runs, so no field is ever null.
 */
public final class PostTextPollingBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Barrier headerBarrier;

    public final AppCompatImageButton actionMoreButton;

    public final AppCompatImageView commentIcon;

    public final AppCompatImageView likeIcon;

    public final ShapeableImageView profileImage;

    public final TextView daysAgoLabel;

    public final TextView usernameLabel;

    public final PostPollingView pollingView;

    public final TextView commentCountLabel;

    public final TextView likeCountLabel;

    public final TextView textLabel;

    private PostTextPollingBinding(ConstraintLayout rootView,
            Barrier headerBarrier, AppCompatImageButton actionMoreButton,
            AppCompatImageView commentIcon, AppCompatImageView likeIcon,
            ShapeableImageView profileImage, TextView daysAgoLabel,
            TextView usernameLabel, PostPollingView pollingView,
            TextView commentCountLabel, TextView likeCountLabel,
            TextView textLabel) {
        this.rootView = rootView;
        this.headerBarrier = headerBarrier;
        this.actionMoreButton = actionMoreButton;
        this.commentIcon = commentIcon;
        this.likeIcon = likeIcon;
        this.profileImage = profileImage;
        this.daysAgoLabel = daysAgoLabel;
        this.usernameLabel = usernameLabel;
        this.pollingView = pollingView;
        this.commentCountLabel = commentCountLabel;
        this.likeCountLabel = likeCountLabel;
        this.textLabel = textLabel;
    }

    /**
     * Narrowed to ConstraintLayout so callers can use constraint APIs on the root without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached and adds the root to parent only on request, so the binding always wraps
     * the new root. attachToParent true with a null parent fails in addView.
     */
    public static PostTextPollingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_channel_post_text_polling, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first missing id ends in a NullPointerException naming that resource. A root that is not
     * a ConstraintLayout ends in a ClassCastException.
     */
    public static PostTextPollingBinding bind(View rootView) {
        int id;
        missingId: {
            // A Barrier is a layout helper, but it is still a child view. It is looked up and
            // required like the others, so removing it from the layout breaks bind.
            id = R.id.barrierHeader;
            Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
            if (headerBarrier == null) {
                break missingId;
            }

            id = R.id.icon_action_more;
            AppCompatImageButton actionMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (actionMoreButton == null) {
                break missingId;
            }

            id = R.id.icon_comment;
            AppCompatImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
            if (commentIcon == null) {
                break missingId;
            }

            id = R.id.icon_like;
            AppCompatImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
            if (likeIcon == null) {
                break missingId;
            }

            id = R.id.image_user_profile;
            ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.label_days_ago;
            TextView daysAgoLabel = ViewBindings.findChildViewById(rootView, id);
            if (daysAgoLabel == null) {
                break missingId;
            }

            id = R.id.label_username;
            TextView usernameLabel = ViewBindings.findChildViewById(rootView, id);
            if (usernameLabel == null) {
                break missingId;
            }

            id = R.id.polling_view;
            // findChildViewById returns a generic type, so a view under polling_view that is not a
            // PostPollingView fails with ClassCastException on this assignment, not with the
            // missing-id message.
            PostPollingView pollingView = ViewBindings.findChildViewById(rootView, id);
            if (pollingView == null) {
                break missingId;
            }

            id = R.id.tv_comment_count;
            TextView commentCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (commentCountLabel == null) {
                break missingId;
            }

            id = R.id.tv_like_count;
            TextView likeCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (likeCountLabel == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView textLabel = ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            return new PostTextPollingBinding((ConstraintLayout) rootView, headerBarrier,
                    actionMoreButton, commentIcon, likeIcon, profileImage, daysAgoLabel,
                    usernameLabel, pollingView, commentCountLabel, likeCountLabel, textLabel);
        }
        // id still holds the lookup that broke out, so the message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
