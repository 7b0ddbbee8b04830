/*
 * Holds typed, final references to the views of one comment row whose root is a SwipeRevealLayout,
 * so callers reach each child without repeated id lookups. The constructor is private, so bind is
 * the only way to build an instance. bind looks up each child id under the given root in a fixed
 * order and keeps the id it is working on in a local. On the first missing required view it throws
 * an exception naming that id. When bind returns, every public field is non-null except
 * reportButton.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.SwipeRevealLayout;

public final class CommentItemBinding implements ViewBinding {

    /**
     * Returned by getRoot and the same object as the public root field, because bind casts one
     * root view for both. getRoot may return this narrower SwipeRevealLayout type because Java
     * allows covariant return types.
     */
    private final SwipeRevealLayout rootView;

    public final TextView buttonReply;

    public final TextView buttonSeeOriginal;

    public final ImageButton deleteButton;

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
     * Public alias of rootView, set from the same cast in bind, so the two can never refer to
     * different views.
     */
    public final SwipeRevealLayout root;

    public final ImageButton replyButton;

    /**
     * The only field that can be null after bind, because its lookup has no missing-id check; test
     * it before use.
     */
    public final ImageButton reportButton;

    public final TextView textUserComment;

    public final View verticalDivider;

    /**
     * Arguments are positional and many share a type: six TextViews and three ImageButtons.
     * Swapping two of them at the call in bind would still compile but would wire the wrong views
     * to the fields.
     */
    private CommentItemBinding(SwipeRevealLayout rootView, TextView buttonReply,
            TextView buttonSeeOriginal, ImageButton deleteButton,
            AppCompatImageView iconLike, ShapeableImageView imageUserProfile,
            LinearLayout infoSecondary, RelativeLayout infoUserProfile,
            TextView labelLikeCount, TextView labelTimestamp,
            TextView labelUsername, RelativeLayout likeUserPanel,
            LinearLayout originalLayout, RelativeLayout panelCommentAction,
            LinearLayout panelCommentInfo, SwipeRevealLayout root,
            ImageButton replyButton, ImageButton reportButton, TextView textUserComment,
            View verticalDivider) {
        this.rootView = rootView;
        this.buttonReply = buttonReply;
        this.buttonSeeOriginal = buttonSeeOriginal;
        this.deleteButton = deleteButton;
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
        this.root = root;
        this.replyButton = replyButton;
        this.reportButton = reportButton;
        this.textUserComment = textUserComment;
        this.verticalDivider = verticalDivider;
    }

    @Override
    public SwipeRevealLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves seventeen views by id (and the optional report button), plus the root by cast, and stops at the first id that is
     * missing. Any view found with the wrong class fails with ClassCastException at its
     * assignment.
     */
    public static CommentItemBinding bind(View rootView) {
        // Reassigned before each required lookup. After a break it still holds the id that failed,
        // which is the id the error message reports.
        int id;
        // Labelled block that ends in a return, so any break skips the return and falls through to
        // the throw. Reaching the code after the block therefore always means a required view was
        // absent.
        missingId: {
            id = R.id.button_reply;
            // Lookups run in this fixed order, so when several ids are absent only the first is
            // reported. For example, with both button_reply and label_username missing, the break
            // here leaves id at R.id.button_reply and only that name reaches the message.
            TextView buttonReply = ViewBindings.findChildViewById(rootView, id);
            if (buttonReply == null) {
                break missingId;
            }

            id = R.id.button_see_original;
            TextView buttonSeeOriginal = ViewBindings.findChildViewById(rootView, id);
            if (buttonSeeOriginal == null) {
                break missingId;
            }

            id = R.id.delete_button;
            ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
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

            id = R.id.info_secondary;
            LinearLayout infoSecondary = ViewBindings.findChildViewById(rootView, id);
            if (infoSecondary == null) {
                break missingId;
            }

            id = R.id.info_user_profile;
            RelativeLayout infoUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (infoUserProfile == null) {
                break missingId;
            }

            id = R.id.label_like_count;
            TextView labelLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (labelLikeCount == null) {
                break missingId;
            }

            id = R.id.label_timestamp;
            TextView labelTimestamp = ViewBindings.findChildViewById(rootView, id);
            if (labelTimestamp == null) {
                break missingId;
            }

            id = R.id.label_username;
            TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
            if (labelUsername == null) {
                break missingId;
            }

            id = R.id.like_user_panel;
            RelativeLayout likeUserPanel = ViewBindings.findChildViewById(rootView, id);
            if (likeUserPanel == null) {
                break missingId;
            }

            id = R.id.original_layout;
            LinearLayout originalLayout = ViewBindings.findChildViewById(rootView, id);
            if (originalLayout == null) {
                break missingId;
            }

            id = R.id.panel_comment_action;
            RelativeLayout panelCommentAction = ViewBindings.findChildViewById(rootView, id);
            if (panelCommentAction == null) {
                break missingId;
            }

            id = R.id.panel_comment_info;
            LinearLayout panelCommentInfo = ViewBindings.findChildViewById(rootView, id);
            if (panelCommentInfo == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so it has no missing-id check. A root of
            // another class fails here with ClassCastException, but only after the fourteen
            // lookups above have succeeded.
            SwipeRevealLayout root = (SwipeRevealLayout) rootView;

            id = R.id.reply_button;
            ImageButton replyButton = ViewBindings.findChildViewById(rootView, id);
            if (replyButton == null) {
                break missingId;
            }

            // Only the video-owner layouts hold a report button; the removable-comment layouts bound
            // by this class leave it null.
            ImageButton reportButton = ViewBindings.findChildViewById(rootView, R.id.report_button);

            // id is set again here because the report-button lookup above passes its constant
            // directly and leaves id at R.id.reply_button. Without this assignment, a missing
            // text_user_comment would be reported under the wrong name.
            id = R.id.text_user_comment;
            TextView textUserComment = ViewBindings.findChildViewById(rootView, id);
            if (textUserComment == null) {
                break missingId;
            }

            id = R.id.vertical_divider;
            View verticalDivider = ViewBindings.findChildViewById(rootView, id);
            if (verticalDivider == null) {
                break missingId;
            }

            // rootView is cast a second time for the private field while root goes to the public
            // one; both refer to the same view.
            return new CommentItemBinding((SwipeRevealLayout) rootView, buttonReply,
                    buttonSeeOriginal, deleteButton, iconLike, imageUserProfile, infoSecondary,
                    infoUserProfile, labelLikeCount, labelTimestamp, labelUsername, likeUserPanel,
                    originalLayout, panelCommentAction, panelCommentInfo, root, replyButton,
                    reportButton, textUserComment, verticalDivider);
        }
        // Runs only after a break. getResourceName turns the numeric id into its
        // package:type/entry name, so the message shows a readable id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so a layout without a required view fails at bind time
        // instead of leaving a null field to fail later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
