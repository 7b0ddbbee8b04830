/*
 * Binds a NestedScrollView root and seven required child views, all typed as plain View. There is
 * no inflate method, so the caller passes an already inflated view to bind. bind looks up each
 * child by ID in a fixed order and throws at the first one it cannot find. The fields are final
 * and set once, so a built binding holds all seven views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ScrollViewsBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Every child field is a plain View, so callers must cast to use widget-specific methods.
     */
    @NonNull
    public final View viewFive;

    @NonNull
    public final View viewFour;

    @NonNull
    public final View viewHeader;

    @NonNull
    public final View viewHeaderTwo;

    @NonNull
    public final View viewOne;

    @NonNull
    public final View viewThree;

    @NonNull
    public final View viewTwo;

    /**
     * Parameters follow the alphabetical lookup order in bind, not the One-to-Five numbering.
     * Since all seven share the View type, swapping two arguments compiles but binds the wrong
     * views.
     */
    private ScrollViewsBinding(@NonNull NestedScrollView rootView, @NonNull View viewFive,
                               @NonNull View viewFour, @NonNull View viewHeader,
                               @NonNull View viewHeaderTwo, @NonNull View viewOne,
                               @NonNull View viewThree, @NonNull View viewTwo) {
        this.rootView = rootView;
        this.viewFive = viewFive;
        this.viewFour = viewFour;
        this.viewHeader = viewHeader;
        this.viewHeaderTwo = viewHeaderTwo;
        this.viewOne = viewOne;
        this.viewThree = viewThree;
        this.viewTwo = viewTwo;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollViewsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run five, four, header, header two, one, three, two. For example, if view_one
        // and view_two are both absent, view_one is reported, because it is checked first.
        missingId: {
            id = R.id.view_five;
            View viewFive = ViewBindings.findChildViewById(rootView, id);
            if (viewFive == null) {
                break missingId;
            }

            id = R.id.view_four;
            View viewFour = ViewBindings.findChildViewById(rootView, id);
            if (viewFour == null) {
                break missingId;
            }

            id = R.id.view_header;
            View viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }

            id = R.id.view_header_two;
            View viewHeaderTwo = ViewBindings.findChildViewById(rootView, id);
            if (viewHeaderTwo == null) {
                break missingId;
            }

            id = R.id.view_one;
            View viewOne = ViewBindings.findChildViewById(rootView, id);
            if (viewOne == null) {
                break missingId;
            }

            id = R.id.view_three;
            View viewThree = ViewBindings.findChildViewById(rootView, id);
            if (viewThree == null) {
                break missingId;
            }

            id = R.id.view_two;
            View viewTwo = ViewBindings.findChildViewById(rootView, id);
            if (viewTwo == null) {
                break missingId;
            }

            // The cast requires the root to be a NestedScrollView; any other type fails with
            // ClassCastException.
            return new ScrollViewsBinding((NestedScrollView) rootView, viewFive, viewFour,
                    viewHeader, viewHeaderTwo, viewOne, viewThree, viewTwo);
        }
        // Turns the failing numeric ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
