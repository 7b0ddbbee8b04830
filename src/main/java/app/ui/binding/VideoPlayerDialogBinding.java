/*
 * Gives typed access to the views of dialog_template_video_view_player: a right action button, a
 * preview image, a title label, an ExoPlayer PlayerView and a toolbar. inflate builds the tree and
 * calls bind. bind finds each child by id and builds the instance with the root cast to
 * ConstraintLayout. A missing child ends bind with a NullPointerException naming its id. The
 * binding only holds the PlayerView; attaching a player to it is left to callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdenex.android.R;

public final class VideoPlayerDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnRightAction;

    @NonNull
    public final ImageView imagePreview;

    /**
     * Filled from id label_screen_title; the field name differs from the id.
     */
    @NonNull
    public final TextView titleLabel;

    /**
     * A PlayerView from the ExoPlayer UI library, filled from id preview_video_view.
     */
    @NonNull
    public final PlayerView previewVideoView;

    @NonNull
    public final Toolbar toolbar;

    private VideoPlayerDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnRightAction, @NonNull ImageView imagePreview,
            @NonNull TextView titleLabel, @NonNull PlayerView previewVideoView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnRightAction = btnRightAction;
        this.imagePreview = imagePreview;
        this.titleLabel = titleLabel;
        this.previewVideoView = previewVideoView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root is added to parent by hand only when attachToParent is true, so parent must then be
     * non-null.
     */
    @NonNull
    public static VideoPlayerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_template_video_view_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlayerDialogBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that is missing.
        int id;
        // Checks run in the order btn_right_action, image_preview, label_screen_title,
        // preview_video_view, toolbar. If both image_preview and toolbar are absent, the message
        // names image_preview.
        missingId: {
            id = R.id.btn_right_action;
            ImageButton btnRightAction = ViewBindings.findChildViewById(rootView, id);
            if (btnRightAction == null) {
                break missingId;
            }

            id = R.id.image_preview;
            ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
            if (imagePreview == null) {
                break missingId;
            }

            id = R.id.label_screen_title;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.preview_video_view;
            PlayerView previewVideoView = ViewBindings.findChildViewById(rootView, id);
            if (previewVideoView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The ConstraintLayout cast is evaluated only after all five lookups pass, so a wrong
            // root type surfaces as ClassCastException here.
            return new VideoPlayerDialogBinding((ConstraintLayout) rootView, btnRightAction,
                    imagePreview, titleLabel, previewVideoView, toolbar);
        }
        // Reached only after a break; getResourceName turns the stored id into a readable
        // package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
