/*
 * Holds typed references to the post-creation screen's header barrier, caption field, profile
 * image, labels, toolbar and post action, all taken from one inflated ConstraintLayout tree. Both
 * inflate overloads end in bind. bind looks up all eight children by id in alphabetical id order,
 * then either returns a filled holder or throws naming the first id it could not find. The fields
 * are final and set only by the private constructor, which only bind calls after every null check,
 * so a holder never carries a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreateChannelPostBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns the narrower ConstraintLayout type
     * that the interface's View return type allows.
     */
    private final ConstraintLayout rootView;

    public final Barrier barrierHeader;

    public final EditText fieldCaption;

    public final ShapeableImageView imageUserProfile;

    public final TextView labelScreenTitle;

    public final TextView labelUsername;

    public final TextView labelWordCount;

    public final Toolbar toolbar;

    public final TextView tvActionPost;

    private CreateChannelPostBinding(ConstraintLayout rootView,
            Barrier barrierHeader, EditText fieldCaption,
            ShapeableImageView imageUserProfile, TextView labelScreenTitle,
            TextView labelUsername, TextView labelWordCount,
            Toolbar toolbar, TextView tvActionPost) {
        this.rootView = rootView;
        this.barrierHeader = barrierHeader;
        this.fieldCaption = fieldCaption;
        this.imageUserProfile = imageUserProfile;
        this.labelScreenTitle = labelScreenTitle;
        this.labelUsername = labelUsername;
        this.labelWordCount = labelWordCount;
        this.toolbar = toolbar;
        this.tvActionPost = tvActionPost;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with a null parent gives the root's own layout_ attributes no parent to build
     * layout params from. The caller, or the container that later adds the view, must supply them.
     */
    public static CreateChannelPostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CreateChannelPostBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, so bind always works on a root that comes
        // back detached. Attaching happens afterwards through addView, and only when asked.
        View root = inflater.inflate(R.layout.activity_create_channel_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches below the root through findChildViewById, which returns null when
     * nothing matches, and the first null ends the scan. If both field_caption and toolbar are
     * absent, the exception names field_caption, because lookups run in alphabetical id order.
     */
    public static CreateChannelPostBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.barrierHeader;
            Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
            if (barrierHeader == null) {
                break missingId;
            }

            id = R.id.field_caption;
            // fieldCaption must be an EditText. Another view type under field_caption fails with
            // ClassCastException instead of the missing-id message.
            EditText fieldCaption = ViewBindings.findChildViewById(rootView, id);
            if (fieldCaption == null) {
                break missingId;
            }

            id = R.id.image_user_profile;
            ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (imageUserProfile == null) {
                break missingId;
            }

            id = R.id.label_screen_title;
            TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelScreenTitle == null) {
                break missingId;
            }

            id = R.id.label_username;
            TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
            if (labelUsername == null) {
                break missingId;
            }

            id = R.id.label_word_count;
            TextView labelWordCount = ViewBindings.findChildViewById(rootView, id);
            if (labelWordCount == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_action_post;
            TextView tvActionPost = ViewBindings.findChildViewById(rootView, id);
            if (tvActionPost == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, not the missing-id error.
            return new CreateChannelPostBinding((ConstraintLayout) rootView, barrierHeader,
                    fieldCaption, imageUserProfile, labelScreenTitle, labelUsername, labelWordCount,
                    toolbar, tvActionPost);
        }
        // getResourceName returns the full package:type/entry form, so the message names the exact
        // id that was left in id when the scan stopped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
