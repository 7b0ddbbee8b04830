/*
 * Holds references to the views of a comment row whose root is a SwipeRevealLayout. The static
 * bind method looks up seventeen child ids in a fixed order and throws a NullPointerException
 * naming the first id that is missing. The root itself is not looked up: bind casts it and stores
 * it twice, once as the private root returned by getRoot and once as the public swipeLayout field.
 * The private constructor only copies the references that bind has already checked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.SwipeRevealLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCommentBinding implements ViewBinding {
    /**
     * Distinct from replyButton: this field is a TextView under button_reply, while replyButton is
     * an ImageButton under reply_button.
     */
    public final TextView buttonReply;

    public final TextView buttonSeeOriginal;

    public final AppCompatImageView iconLike;

    public final ShapeableImageView imageUserProfile;

    public final LinearLayout infoSecondary;

    public final RelativeLayout infoUserProfile;

    public final TextView labelLikeCount;

    public final TextView labelTimestamp;

    public final TextView labelUsername;

    public final RelativeLayout likeUserPanel;

    public final LinearLayout originalLayout;

    public final RelativeLayout panelCommentAction;

    public final LinearLayout panelCommentInfo;

    /**
     * Always the same object as root, because bind passes the root view for both parameters.
     */
    public final SwipeRevealLayout swipeLayout;

    public final ImageButton replyButton;

    public final ImageButton reportButton;

    public final TextView textUserComment;

    /**
     * Typed as plain View, so bind applies no cast and accepts any view class under this id.
     */
    public final View verticalDivider;

    /**
     * Exposed through getRoot with the narrower SwipeRevealLayout type.
     */
    private final SwipeRevealLayout root;

    /**
     * rootView and swipeLayout arrive as the same reference. No argument is checked here; bind has
     * already rejected nulls.
     */
    private ItemCommentBinding(SwipeRevealLayout rootView, TextView buttonReply,
            TextView buttonSeeOriginal, AppCompatImageView iconLike,
            ShapeableImageView imageUserProfile, LinearLayout infoSecondary,
            RelativeLayout infoUserProfile, TextView labelLikeCount, TextView labelTimestamp,
            TextView labelUsername, RelativeLayout likeUserPanel, LinearLayout originalLayout,
            RelativeLayout panelCommentAction, LinearLayout panelCommentInfo,
            SwipeRevealLayout swipeLayout, ImageButton replyButton, ImageButton reportButton,
            TextView textUserComment, View verticalDivider) {
        this.root = rootView;
        this.buttonReply = buttonReply;
        this.buttonSeeOriginal = buttonSeeOriginal;
        this.iconLike = iconLike;
        this.imageUserProfile = imageUserProfile;
        this.infoSecondary = infoSecondary;
        this.infoUserProfile = infoUserProfile;
        this.labelLikeCount = labelLikeCount;
        this.labelTimestamp = labelTimestamp;
        this.labelUsername = labelUsername;
        this.likeUserPanel = likeUserPanel;
        this.originalLayout = originalLayout;
        this.panelCommentAction = panelCommentAction;
        this.panelCommentInfo = panelCommentInfo;
        this.swipeLayout = swipeLayout;
        this.replyButton = replyButton;
        this.reportButton = reportButton;
        this.textUserComment = textUserComment;
        this.verticalDivider = verticalDivider;
    }

    /**
     * Returns a binding only when all seventeen ids resolve. Each found view is cast to its
     * declared type, so a view of an unrelated class under a listed id fails with
     * ClassCastException.
     */
    public static ItemCommentBinding bind(View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // A single break from any failed check skips the return and reaches the error code below.
        // id is left holding the id that failed.
        missingId: {
            id = R.id.button_reply;
            // findChildViewById yields null when no matching child exists, and the null check
            // below treats that as a missing required view.
            TextView buttonReply = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buttonReply == null) {
                break missingId;
            }

            id = R.id.button_see_original;
            TextView buttonSeeOriginal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buttonSeeOriginal == null) {
                break missingId;
            }

            id = R.id.icon_like;
            AppCompatImageView iconLike = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconLike == null) {
                break missingId;
            }

            id = R.id.image_user_profile;
            ShapeableImageView imageUserProfile = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageUserProfile == null) {
                break missingId;
            }

            id = R.id.info_secondary;
            LinearLayout infoSecondary = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoSecondary == null) {
                break missingId;
            }

            id = R.id.info_user_profile;
            RelativeLayout infoUserProfile = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoUserProfile == null) {
                break missingId;
            }

            id = R.id.label_like_count;
            TextView labelLikeCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelLikeCount == null) {
                break missingId;
            }

            id = R.id.label_timestamp;
            TextView labelTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTimestamp == null) {
                break missingId;
            }

            id = R.id.label_username;
            TextView labelUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelUsername == null) {
                break missingId;
            }

            id = R.id.like_user_panel;
            RelativeLayout likeUserPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (likeUserPanel == null) {
                break missingId;
            }

            id = R.id.original_layout;
            LinearLayout originalLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (originalLayout == null) {
                break missingId;
            }

            id = R.id.panel_comment_action;
            RelativeLayout panelCommentAction = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (panelCommentAction == null) {
                break missingId;
            }

            id = R.id.panel_comment_info;
            LinearLayout panelCommentInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (panelCommentInfo == null) {
                break missingId;
            }

            // The root is cast here, between lookups, rather than at the end. A root of another
            // class therefore throws ClassCastException at this point, before the last four ids
            // are checked, and a missing id among those four is never reported.
            SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

            id = R.id.reply_button;
            ImageButton replyButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (replyButton == null) {
                break missingId;
            }

            id = R.id.report_button;
            ImageButton reportButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (reportButton == null) {
                break missingId;
            }

            id = R.id.text_user_comment;
            TextView textUserComment = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textUserComment == null) {
                break missingId;
            }

            id = R.id.vertical_divider;
            View verticalDivider = ViewBindings.findChildViewById(rootView, id);
            if (verticalDivider == null) {
                break missingId;
            }

            // swipeLayout appears twice because it fills both the root parameter and the
            // swipeLayout field.
            return new ItemCommentBinding(swipeLayout, buttonReply, buttonSeeOriginal,
                    iconLike, imageUserProfile, infoSecondary, infoUserProfile, labelLikeCount,
                    labelTimestamp, labelUsername, likeUserPanel, originalLayout,
                    panelCommentAction, panelCommentInfo, swipeLayout, replyButton, reportButton,
                    textUserComment, verticalDivider);
        }
        // Reached only through a break. getResourceName turns the integer id into its qualified
        // name, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked exception to the caller of bind, and no partial binding is
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public SwipeRevealLayout getRoot() {
        return root;
    }
}
