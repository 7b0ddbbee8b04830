/*
 * Binds the five required children of the list_item_channel_music_shimmer layout, a
 * ShimmerFrameLayout and four ShapeableImageViews under a ConstraintLayout root, to final fields.
 * inflate builds the view tree and hands it to bind. bind checks each id in order and throws
 * naming the first one that is missing. The constructor is private, so every instance goes through
 * bind and has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class MusicShimmerItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ShapeableImageView primaryText;

    public final ShapeableImageView secondaryText;

    public final ShimmerFrameLayout shimmer;

    public final ShapeableImageView songAlbumArt;

    public final ShapeableImageView tertiaryText;

    private MusicShimmerItemBinding(ConstraintLayout rootView,
            ShapeableImageView primaryText, ShapeableImageView secondaryText,
            ShimmerFrameLayout shimmer, ShapeableImageView songAlbumArt,
            ShapeableImageView tertiaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.shimmer = shimmer;
        this.songAlbumArt = songAlbumArt;
        this.tertiaryText = tertiaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates against parent without attaching, so the root still gets layout params generated
     * from parent. It then adds the root by hand only when attachToParent is true, so parent must
     * be non-null in that case or addView throws.
     */
    public static MusicShimmerItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_channel_music_shimmer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MusicShimmerItemBinding bind(View rootView) {
        // Tracks the id being checked so the throw below can name the one that was absent.
        int id;
        missingId: {
            id = R.id.primary_text;
            // primaryText, secondaryText and tertiaryText are all typed ShapeableImageView. A view
            // of another class under any of these ids fails with ClassCastException at its
            // assignment.
            ShapeableImageView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            ShapeableImageView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.shimmer;
            ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
            if (shimmer == null) {
                break missingId;
            }

            id = R.id.song_album_art;
            ShapeableImageView songAlbumArt = ViewBindings.findChildViewById(rootView, id);
            if (songAlbumArt == null) {
                break missingId;
            }

            id = R.id.tertiary_text;
            ShapeableImageView tertiaryText = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all five lookups succeed. A root of
            // another class therefore fails here rather than during the lookups.
            return new MusicShimmerItemBinding((ConstraintLayout) rootView, primaryText,
                    secondaryText, shimmer, songAlbumArt, tertiaryText);
        }
        // Reached only through a break. id still holds the failed constant, and getResourceName
        // turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
