/*
 * Gives the template list screen's ConstraintLayout root typed fields for a swipe-refresh layout
 * and recycler view, a shimmer frame, an included placeholder, and an error card with its image,
 * labels and btn_error_state text view. inflate passes the tree to bind, which finds each child in
 * alphabetical id order. The included placeholder is itself bound by ShimmerPlaceholderBinding2
 * and stored as that nested holder, not as a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplateListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Held as a TextView although its id is btn_error_state; a click listener can be set on any
     * View, so no button type is needed.
     */
    public final TextView errorButton;

    /**
     * error_view is one shared R.id constant, and other layouts can put it on a different view
     * type; in this layout it must be a CardView.
     */
    public final CardView errorCard;

    public final ImageView errorImage;

    /**
     * Stores the nested holder for the included layout, so its inner views are reached through
     * shimmerInclude's own fields, not through this class.
     */
    public final ShimmerPlaceholderBinding2 shimmerInclude;

    public final LMSwipeRefreshLayout refreshLayout;

    public final LMSimpleRecyclerView recyclerView;

    public final ShimmerFrameLayout shimmerLayout;

    public final TextView errorStateLabel;

    public final TextView errorTitleLabel;

    private TemplateListBinding(ConstraintLayout rootView,
            TextView errorButton, CardView errorCard,
            ImageView errorImage, ShimmerPlaceholderBinding2 shimmerInclude,
            LMSwipeRefreshLayout refreshLayout, LMSimpleRecyclerView recyclerView,
            ShimmerFrameLayout shimmerLayout, TextView errorStateLabel,
            TextView errorTitleLabel) {
        this.rootView = rootView;
        this.errorButton = errorButton;
        this.errorCard = errorCard;
        this.errorImage = errorImage;
        this.shimmerInclude = shimmerInclude;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
        this.errorStateLabel = errorStateLabel;
        this.errorTitleLabel = errorTitleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TemplateListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_template_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TemplateListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_error_state;
            TextView errorButton = ViewBindings.findChildViewById(rootView, id);
            if (errorButton == null) {
                break missingId;
            }

            id = R.id.error_view;
            CardView errorCard = ViewBindings.findChildViewById(rootView, id);
            if (errorCard == null) {
                break missingId;
            }

            id = R.id.img_error_state;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }

            id = R.id.include_shimmer_layout;
            // The include's root is found as a plain View, and only after the null check is it
            // handed to the nested bind.
            View shimmerInclude = ViewBindings.findChildViewById(rootView, id);
            if (shimmerInclude == null) {
                break missingId;
            }
            // Anything thrown by the nested bind propagates straight to the caller. A break cannot
            // cross a method call, so such an error never reaches the missing-id handler below.
            ShimmerPlaceholderBinding2 binding_shimmerInclude = ShimmerPlaceholderBinding2.bind(shimmerInclude);

            id = R.id.refresh_content;
            LMSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_template;
            LMSimpleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // shimmer_layout and include_shimmer_layout are separate ids, so the shimmer frame and
            // the included placeholder are looked up and checked independently.
            id = R.id.shimmer_layout;
            ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = R.id.tv_error_state;
            TextView errorStateLabel = ViewBindings.findChildViewById(rootView, id);
            if (errorStateLabel == null) {
                break missingId;
            }

            id = R.id.tv_title_error_state;
            TextView errorTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (errorTitleLabel == null) {
                break missingId;
            }

            // The shimmerInclude position takes the nested holder built above, not the raw include
            // view, because the constructor expects the nested binding type.
            return new TemplateListBinding((ConstraintLayout) rootView, errorButton, errorCard,
                    errorImage, binding_shimmerInclude, refreshLayout, recyclerView, shimmerLayout,
                    errorStateLabel, errorTitleLabel);
        }
        // Reached only by a break, with id naming the first absent child. For example, if
        // rv_template is missing, refresh_content has already passed and the message names
        // rv_template.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
