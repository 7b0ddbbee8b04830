/*
 * Wraps an already inflated media row whose root is a RelativeLayout and exposes its fourteen
 * child views as final, non-null fields. Only bind is offered, so the caller inflates the row and
 * passes its root in. bind looks up each child by id in a fixed order, passes them all to the
 * private constructor and returns the binding. The first child it cannot find ends the work with a
 * NullPointerException that names that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaItemBinding implements ViewBinding {

    /**
     * getRoot returns this with the RelativeLayout type, so callers need no cast to use it as that
     * layout.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final FrameLayout actionContainer;

    @NonNull
    public final AppCompatImageView clearIcon;

    @NonNull
    public final AppCompatImageView favouriteIcon;

    @NonNull
    public final RelativeLayout imageContainer;

    @NonNull
    public final ProgressBar musicBufferingIcon;

    @NonNull
    public final AppCompatImageView primaryLoadingImage;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final AppCompatImageView secondaryLoadingImage;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final AppCompatImageButton selectButton;

    @NonNull
    public final ShapeableImageView songAlbumArt;

    @NonNull
    public final RelativeLayout songInfoContainer;

    @NonNull
    public final AppCompatImageView tertiaryLoadingImage;

    @NonNull
    public final TextView tertiaryText;

    /**
     * Only bind calls this constructor. Several parameters share a type, such as the four
     * AppCompatImageView ones and the three TextView ones. Swapping two of them in the call would
     * still compile but wire the wrong views, so argument order must match the parameter order.
     */
    private MediaItemBinding(@NonNull RelativeLayout root, @NonNull FrameLayout actionContainer,
            @NonNull AppCompatImageView clearIcon, @NonNull AppCompatImageView favouriteIcon,
            @NonNull RelativeLayout imageContainer, @NonNull ProgressBar musicBufferingIcon,
            @NonNull AppCompatImageView primaryLoadingImage, @NonNull TextView primaryText,
            @NonNull AppCompatImageView secondaryLoadingImage, @NonNull TextView secondaryText,
            @NonNull AppCompatImageButton selectButton, @NonNull ShapeableImageView songAlbumArt,
            @NonNull RelativeLayout songInfoContainer, @NonNull AppCompatImageView tertiaryLoadingImage,
            @NonNull TextView tertiaryText) {
        this.root = root;
        this.actionContainer = actionContainer;
        this.clearIcon = clearIcon;
        this.favouriteIcon = favouriteIcon;
        this.imageContainer = imageContainer;
        this.musicBufferingIcon = musicBufferingIcon;
        this.primaryLoadingImage = primaryLoadingImage;
        this.primaryText = primaryText;
        this.secondaryLoadingImage = secondaryLoadingImage;
        this.secondaryText = secondaryText;
        this.selectButton = selectButton;
        this.songAlbumArt = songAlbumArt;
        this.songInfoContainer = songInfoContainer;
        this.tertiaryLoadingImage = tertiaryLoadingImage;
        this.tertiaryText = tertiaryText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Precondition: rootView must be a RelativeLayout with all fourteen ids beneath it. The return
     * is non-null or the call throws.
     */
    @NonNull
    public static MediaItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before every lookup so that, at any break, it names the view that
            // was not found.
            id = R.id.action_container;
            FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            id = R.id.clear_icon;
            AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.favourite_icon;
            AppCompatImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
            if (favouriteIcon == null) {
                break missingId;
            }

            id = R.id.image_container;
            RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.music_buffering_icon;
            // The lookup's result is cast to the declared type on assignment. If the view with
            // this id is some other widget than a ProgressBar, this line throws ClassCastException
            // rather than breaking to the missing-id path.
            ProgressBar musicBufferingIcon = ViewBindings.findChildViewById(rootView, id);
            if (musicBufferingIcon == null) {
                break missingId;
            }

            id = R.id.primary_loading_image;
            AppCompatImageView primaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
            if (primaryLoadingImage == null) {
                break missingId;
            }

            id = R.id.primary_text;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_loading_image;
            AppCompatImageView secondaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
            if (secondaryLoadingImage == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.select_button;
            AppCompatImageButton selectButton = ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) {
                break missingId;
            }

            id = R.id.song_album_art;
            ShapeableImageView songAlbumArt = ViewBindings.findChildViewById(rootView, id);
            if (songAlbumArt == null) {
                break missingId;
            }

            id = R.id.song_info_container;
            RelativeLayout songInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (songInfoContainer == null) {
                break missingId;
            }

            id = R.id.tertiary_loading_image;
            AppCompatImageView tertiaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryLoadingImage == null) {
                break missingId;
            }

            id = R.id.tertiary_text;
            TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryText == null) {
                break missingId;
            }

            // The root cast happens only after every child is found. A root that is not a
            // RelativeLayout therefore passes all lookups and then fails here.
            return new MediaItemBinding((RelativeLayout) rootView, actionContainer, clearIcon,
                    favouriteIcon, imageContainer, musicBufferingIcon, primaryLoadingImage,
                    primaryText, secondaryLoadingImage, secondaryText, selectButton, songAlbumArt,
                    songInfoContainer, tertiaryLoadingImage, tertiaryText);
        }
        // Only the first absent view is reported. If both secondary_text and tertiary_text are
        // missing, the loop stops at secondary_text and the message names only that id, so fixing
        // it may expose the next one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
