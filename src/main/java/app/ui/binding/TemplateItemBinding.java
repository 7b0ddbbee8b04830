/*
 * Binds an image and two text labels from the item_template_list layout, whose root is a
 * ConstraintLayout, to final fields. inflate builds the tree and passes it to bind. bind checks
 * img_template, tv_media_count and tv_title in that order and throws naming the first that is
 * missing, so a returned instance has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class TemplateItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ShapeableImageView imgTemplate;

    public final TextView tvMediaCount;

    public final TextView tvTitle;

    private TemplateItemBinding(ConstraintLayout rootView,
            ShapeableImageView imgTemplate, TextView tvMediaCount,
            TextView tvTitle) {
        this.rootView = rootView;
        this.imgTemplate = imgTemplate;
        this.tvMediaCount = tvMediaCount;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent is passed to inflate only for layout params; attaching is done by hand afterwards.
     * parent must be non-null whenever attachToParent is true.
     */
    public static TemplateItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_template_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TemplateItemBinding bind(View rootView) {
        // Holds the id under test; if tv_title is the one missing, the break leaves it at
        // R.id.tv_title for the message.
        int id;
        missingId: {
            id = R.id.img_template;
            ShapeableImageView imgTemplate = ViewBindings.findChildViewById(rootView, id);
            if (imgTemplate == null) {
                break missingId;
            }

            id = R.id.tv_media_count;
            TextView tvMediaCount = ViewBindings.findChildViewById(rootView, id);
            if (tvMediaCount == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all three lookups pass.
            return new TemplateItemBinding((ConstraintLayout) rootView, imgTemplate, tvMediaCount,
                    tvTitle);
        }
        // getResourceName turns the failed id into a readable name; this runs only after a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
