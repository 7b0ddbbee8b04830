/*
 * Holds references to four child views of a layout whose root is a ConstraintLayout, and can also
 * create that layout itself. inflate builds the view tree from screen_discovery_revamp_main,
 * optionally adds it to the parent, and then passes the new root to bind. bind looks up the four
 * ids in a fixed order and throws a NullPointerException naming the first one missing. Otherwise
 * it builds the binding around the cast root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenDiscoveryRevampBinding implements ViewBinding {
    public final ContentAwareRecyclerView contentGrid;

    public final CommonContentErrorView errorView;

    public final LMSwipeRefreshLayout swipeRefreshGrid;

    public final LinearLayout viewSearchBar;

    private final ConstraintLayout root;

    private ScreenDiscoveryRevampBinding(ConstraintLayout rootView,
            ContentAwareRecyclerView contentGrid, CommonContentErrorView errorView,
            LMSwipeRefreshLayout swipeRefreshGrid, LinearLayout viewSearchBar) {
        this.root = rootView;
        this.contentGrid = contentGrid;
        this.errorView = errorView;
        this.swipeRefreshGrid = swipeRefreshGrid;
        this.viewSearchBar = viewSearchBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent may be null only when attachToParent is false, because otherwise addView is called on
     * it.
     */
    public static ScreenDiscoveryRevampBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is passed the parent but told not to attach, so it can still use the parent
        // to build the root's layout params. Attaching, when requested, happens in the next step
        // instead.
        View root = inflater.inflate(R.layout.screen_discovery_revamp_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any addView, so bind works on the freshly inflated tree whether or not it was
        // attached.
        return bind(root);
    }

    public static ScreenDiscoveryRevampBinding bind(View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // Any failed check breaks out of this block to the error code below, with id still holding
        // the id that was not found.
        missingId: {
            id = R.id.content_grid;
            ContentAwareRecyclerView contentGrid = (ContentAwareRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (contentGrid == null) {
                break missingId;
            }

            id = R.id.error_view;
            CommonContentErrorView errorView = (CommonContentErrorView) ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_grid;
            LMSwipeRefreshLayout swipeRefreshGrid = (LMSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshGrid == null) {
                break missingId;
            }

            id = R.id.view_search_bar;
            LinearLayout viewSearchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewSearchBar == null) {
                break missingId;
            }

            // The root is cast only after all four children were found.
            return new ScreenDiscoveryRevampBinding((ConstraintLayout) rootView, contentGrid, errorView,
                    swipeRefreshGrid, viewSearchBar);
        }
        // getResourceName turns the integer id into its qualified name, so the message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
