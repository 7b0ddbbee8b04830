/*
 * Binds the list_item_notif layout: a RelativeLayout root with a button, an end panel, a profile
 * image, an ellipsizing message label and a thumbnail image. inflate creates the row detached,
 * adds it to the parent only on request, and passes it to bind. bind resolves all five children in
 * a fixed order and stops at the first absent one. Several field names differ from their resource
 * IDs, so the mapping in bind decides which view each field holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.util.ui.EllipsizingTextView;

public final class ListItemNotifBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound to resource ID action_user, not an ID matching the field name.
     */
    @NonNull
    public final AppCompatButton actionButton;

    /**
     * Typed as a FrameLayout container, so what it shows is set by the layout or its caller.
     */
    @NonNull
    public final FrameLayout endPanel;

    @NonNull
    public final ShapeableImageView userProfileImage;

    @NonNull
    public final EllipsizingTextView messageLabel;

    /**
     * Bound to resource ID object_thumbnail.
     */
    @NonNull
    public final ImageView thumbnailImage;

    private ListItemNotifBinding(@NonNull RelativeLayout rootView,
                                 @NonNull AppCompatButton actionButton, @NonNull FrameLayout endPanel,
                                 @NonNull ShapeableImageView userProfileImage,
                                 @NonNull EllipsizingTextView messageLabel, @NonNull ImageView thumbnailImage) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.endPanel = endPanel;
        this.userProfileImage = userProfileImage;
        this.messageLabel = messageLabel;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemNotifBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root its layout params; attachment is a separate addView step.
        View root = inflater.inflate(R.layout.list_item_notif, parent, false);
        // When attachToParent is true, the parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemNotifBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run action_user, end_panel, image_user_profile, label_message, then
            // object_thumbnail. For example, if both end_panel and object_thumbnail are absent,
            // end_panel is reported.
            id = R.id.action_user;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.end_panel;
            FrameLayout endPanel = ViewBindings.findChildViewById(rootView, id);
            if (endPanel == null) {
                break missingId;
            }

            id = R.id.image_user_profile;
            ShapeableImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (userProfileImage == null) {
                break missingId;
            }

            id = R.id.label_message;
            EllipsizingTextView messageLabel = ViewBindings.findChildViewById(rootView, id);
            if (messageLabel == null) {
                break missingId;
            }

            id = R.id.object_thumbnail;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; any other type throws
            // ClassCastException.
            return new ListItemNotifBinding((RelativeLayout) rootView, actionButton, endPanel,
                    userProfileImage, messageLabel, thumbnailImage);
        }
        // Names the failing ID by its resource name in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
