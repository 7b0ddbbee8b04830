/*
 * Binds a favourite-hashtag list row from R.layout.list_item_favorite_hashtag. inflate creates a
 * new row, and bind resolves an existing one. In both cases bind collects the row's button, two
 * image views and label into final fields. A missing child throws a NullPointerException naming
 * its id instead of yielding a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HashtagItemBinding implements ViewBinding {

    /**
     * This is the rootView given to bind, cast to ConstraintLayout, and getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatButton actionHashtag;

    @NonNull
    public final ImageView hashtagIcon;

    @NonNull
    public final ShapeableImageView iconHashtag;

    @NonNull
    public final TextView labelHashtag;

    private HashtagItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton actionHashtag,
            @NonNull ImageView hashtagIcon, @NonNull ShapeableImageView iconHashtag, @NonNull TextView labelHashtag) {
        this.root = root;
        this.actionHashtag = actionHashtag;
        this.hashtagIcon = hashtagIcon;
        this.iconHashtag = iconHashtag;
        this.labelHashtag = labelHashtag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HashtagItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given only for layout params. When attachToParent is true, the addView below
        // attaches the row, which needs a non-null parent.
        View root = inflater.inflate(R.layout.list_item_favorite_hashtag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HashtagItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step sets id before searching, so at a break id names the view just missed. For
            // example, a row lacking icon_hashtag reports that id after action_hashtag and
            // hashtag_icon were found, and label_hashtag is never searched.
            id = R.id.action_hashtag;
            AppCompatButton actionHashtag = ViewBindings.findChildViewById(rootView, id);
            if (actionHashtag == null) {
                break missingId;
            }

            id = R.id.hashtag_icon;
            ImageView hashtagIcon = ViewBindings.findChildViewById(rootView, id);
            if (hashtagIcon == null) {
                break missingId;
            }

            id = R.id.icon_hashtag;
            ShapeableImageView iconHashtag = ViewBindings.findChildViewById(rootView, id);
            if (iconHashtag == null) {
                break missingId;
            }

            id = R.id.label_hashtag;
            TextView labelHashtag = ViewBindings.findChildViewById(rootView, id);
            if (labelHashtag == null) {
                break missingId;
            }

            return new HashtagItemBinding((ConstraintLayout) rootView, actionHashtag, hashtagIcon,
                    iconHashtag, labelHashtag);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
