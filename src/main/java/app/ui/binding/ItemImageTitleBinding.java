/*
 * Binds an already inflated view that holds an ImageView with ID image and a TextView with ID
 * title under a ConstraintLayout root. There is no inflate method, so the caller must inflate or
 * include the layout first and then pass its root to bind, which throws if either child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ItemImageTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView titleView;

    private ItemImageTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
                                  @NonNull TextView titleView) {
        this.rootView = rootView;
        this.image = image;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageTitleBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run image then title; if both are absent, image is the one named in the
        // exception.
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The field titleView maps to resource ID title, so the Java name and the layout ID
            // differ.
            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout.
            return new ItemImageTitleBinding((ConstraintLayout) rootView, image, titleView);
        }
        // Converts the failing ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
