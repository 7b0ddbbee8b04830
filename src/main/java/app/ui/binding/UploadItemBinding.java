/*
 * Holds typed references to the six children of the grid_item_content_draft layout: a delete
 * action, dismiss and retry icons, a thumbnail, a failure panel and an inner ConstraintLayout, all
 * under a CardView root. inflate creates the tree and calls bind. bind checks each id in a fixed
 * order, records the one it is on, and throws naming the first absent id. A returned instance
 * therefore has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class UploadItemBinding implements ViewBinding {

    /**
     * Returned by getRoot typed as CardView; set from the cast of the root in bind.
     */
    private final CardView rootView;

    public final ImageView actionDelete;

    public final ConstraintLayout containerConstraint;

    public final ImageView iconActionDismiss;

    public final ImageView iconActionRetry;

    public final ImageView imageThumbnail;

    public final LinearLayout panelUploadFail;

    /**
     * Four of the arguments are ImageViews passed by position, so swapping two at the call in bind
     * compiles but attaches the wrong icons to the fields.
     */
    private UploadItemBinding(CardView rootView, ImageView actionDelete,
            ConstraintLayout containerConstraint, ImageView iconActionDismiss,
            ImageView iconActionRetry, ImageView imageThumbnail,
            LinearLayout panelUploadFail) {
        this.rootView = rootView;
        this.actionDelete = actionDelete;
        this.containerConstraint = containerConstraint;
        this.iconActionDismiss = iconActionDismiss;
        this.iconActionRetry = iconActionRetry;
        this.imageThumbnail = imageThumbnail;
        this.panelUploadFail = panelUploadFail;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with parent for layout params but never attaches during inflation. The root is
     * added only when attachToParent is true, and parent must then be non-null.
     */
    public static UploadItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.grid_item_content_draft, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UploadItemBinding bind(View rootView) {
        // Tracks the id being checked so the throw can name the first one missing.
        int id;
        missingId: {
            id = R.id.action_delete;
            ImageView actionDelete = ViewBindings.findChildViewById(rootView, id);
            if (actionDelete == null) {
                break missingId;
            }

            id = R.id.container_constraint;
            ConstraintLayout containerConstraint = ViewBindings.findChildViewById(rootView, id);
            if (containerConstraint == null) {
                break missingId;
            }

            id = R.id.icon_action_dismiss;
            ImageView iconActionDismiss = ViewBindings.findChildViewById(rootView, id);
            if (iconActionDismiss == null) {
                break missingId;
            }

            id = R.id.icon_action_retry;
            ImageView iconActionRetry = ViewBindings.findChildViewById(rootView, id);
            if (iconActionRetry == null) {
                break missingId;
            }

            id = R.id.image_thumbnail;
            // R.id.image_thumbnail is a shared constant that PostCaptionBinding types as
            // FrameLayout. Each binding searches only under its own root, so the same id with a
            // different class does not clash.
            ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (imageThumbnail == null) {
                break missingId;
            }

            id = R.id.panel_upload_fail;
            LinearLayout panelUploadFail = ViewBindings.findChildViewById(rootView, id);
            if (panelUploadFail == null) {
                break missingId;
            }

            // The cast to CardView happens only after all six lookups succeed; a root of another
            // class fails here.
            return new UploadItemBinding((CardView) rootView, actionDelete, containerConstraint,
                    iconActionDismiss, iconActionRetry, imageThumbnail, panelUploadFail);
        }
        // Reached only through a break, with id still holding the failed constant that
        // getResourceName names in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
