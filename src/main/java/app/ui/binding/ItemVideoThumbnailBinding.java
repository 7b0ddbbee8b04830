/*
 * Holds references to the six child views of a video thumbnail layout whose root is a CardView.
 * The static bind method looks each id up in a fixed order and throws a NullPointerException
 * naming the first id not found. Only when all six resolve does it cast the root and pass
 * everything to the private constructor. getRoot then returns that CardView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVideoThumbnailBinding implements ViewBinding {
    public final ConstraintLayout containerConstraint;

    /**
     * A ConstraintLayout Group is a helper with no content of its own; it acts on the views it
     * references as a set, for example their visibility.
     */
    public final Group gpSensitive;

    public final ImageView iconPrivacy;

    public final ImageView imageThumbnail;

    public final ImageView ivSensitive;

    /**
     * Typed as plain View, so bind applies no cast to it.
     */
    public final View overlaySensitive;

    private final CardView root;

    private ItemVideoThumbnailBinding(CardView rootView, ConstraintLayout containerConstraint,
            Group gpSensitive, ImageView iconPrivacy, ImageView imageThumbnail,
            ImageView ivSensitive, View overlaySensitive) {
        this.root = rootView;
        this.containerConstraint = containerConstraint;
        this.gpSensitive = gpSensitive;
        this.iconPrivacy = iconPrivacy;
        this.imageThumbnail = imageThumbnail;
        this.ivSensitive = ivSensitive;
        this.overlaySensitive = overlaySensitive;
    }

    public static ItemVideoThumbnailBinding bind(View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // Any failed check breaks out of this block to the error code below, with id still holding
        // the id that was not found.
        missingId: {
            id = R.id.container_constraint;
            ConstraintLayout containerConstraint = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerConstraint == null) {
                break missingId;
            }

            id = R.id.gp_sensitive;
            Group gpSensitive = (Group) ViewBindings.findChildViewById(rootView, id);
            if (gpSensitive == null) {
                break missingId;
            }

            id = R.id.icon_privacy;
            ImageView iconPrivacy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconPrivacy == null) {
                break missingId;
            }

            id = R.id.image_thumbnail;
            ImageView imageThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageThumbnail == null) {
                break missingId;
            }

            id = R.id.iv_sensitive;
            ImageView ivSensitive = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSensitive == null) {
                break missingId;
            }

            id = R.id.overlay_sensitive;
            View overlaySensitive = ViewBindings.findChildViewById(rootView, id);
            if (overlaySensitive == null) {
                break missingId;
            }

            // The root is cast only after all six children were found, so a root that is not a
            // CardView fails with ClassCastException only in an otherwise complete layout.
            return new ItemVideoThumbnailBinding((CardView) rootView, containerConstraint, gpSensitive,
                    iconPrivacy, imageThumbnail, ivSensitive, overlaySensitive);
        }
        // getResourceName turns the integer id into its qualified name, so the exception message
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public CardView getRoot() {
        return root;
    }
}
