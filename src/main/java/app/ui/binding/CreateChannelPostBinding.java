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

/**
 * Holds typed references to the views of activity_create_channel_post. All are required, and none
 * is null once bind returns.
 */
public final class CreateChannelPostBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Barrier headerBarrier;

    public final EditText captionField;

    public final ShapeableImageView profileImage;

    public final TextView screenTitleLabel;

    public final TextView usernameLabel;

    public final TextView wordCountLabel;

    public final Toolbar toolbar;

    public final TextView postActionLabel;

    private CreateChannelPostBinding(ConstraintLayout rootView,
            Barrier headerBarrier, EditText captionField,
            ShapeableImageView profileImage, TextView screenTitleLabel,
            TextView usernameLabel, TextView wordCountLabel,
            Toolbar toolbar, TextView postActionLabel) {
        this.rootView = rootView;
        this.headerBarrier = headerBarrier;
        this.captionField = captionField;
        this.profileImage = profileImage;
        this.screenTitleLabel = screenTitleLabel;
        this.usernameLabel = usernameLabel;
        this.wordCountLabel = wordCountLabel;
        this.toolbar = toolbar;
        this.postActionLabel = postActionLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent, so the root's layout_width and layout_height get no parent-built LayoutParams
     * until the root is added somewhere.
     */
    public static CreateChannelPostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only with attachToParent false. Inflating unattached keeps the returned
     * root equal to the inflated layout.
     */
    public static CreateChannelPostBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_create_channel_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first id not found, checked in the order below.
     * Throws ClassCastException if the root is not a ConstraintLayout.
     */
    public static CreateChannelPostBinding bind(View rootView) {
        int id;
        missingId: {
            // barrierHeader, image_user_profile and label_username are also used in
            // view_channel_post_text_polling. Each lookup is limited to rootView, so the shared
            // names do not clash.
            id = R.id.barrierHeader;
            Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
            if (headerBarrier == null) {
                break missingId;
            }

            id = R.id.field_caption;
            // captionField must be an EditText. Another view type under field_caption fails with
            // ClassCastException instead of the missing-id message.
            EditText captionField = ViewBindings.findChildViewById(rootView, id);
            if (captionField == null) {
                break missingId;
            }

            id = R.id.image_user_profile;
            ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.label_screen_title;
            TextView screenTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (screenTitleLabel == null) {
                break missingId;
            }

            id = R.id.label_username;
            TextView usernameLabel = ViewBindings.findChildViewById(rootView, id);
            if (usernameLabel == null) {
                break missingId;
            }

            id = R.id.label_word_count;
            TextView wordCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (wordCountLabel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_action_post;
            TextView postActionLabel = ViewBindings.findChildViewById(rootView, id);
            if (postActionLabel == null) {
                break missingId;
            }

            return new CreateChannelPostBinding((ConstraintLayout) rootView, headerBarrier,
                    captionField, profileImage, screenTitleLabel, usernameLabel, wordCountLabel,
                    toolbar, postActionLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
