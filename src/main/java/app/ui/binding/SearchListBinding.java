/*
 * Binds R.layout.dialog_search_list, whose root is a ConstraintLayout holding an app bar with a
 * collapsing panel, a back image, a location list, a search bar and an error view. inflate creates
 * the layout and passes the root to bind. bind resolves the six children by id in a fixed order
 * and constructs the binding only when all are present. A missing child throws a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable. Every field is final and set once in the private constructor that bind
 * calls.
 */
public final class SearchListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingPanel;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RecyclerView listLocation;

    /**
     * Typed as the androidx appcompat SearchView, so the view with this id must be that class or a
     * subclass for bind to succeed.
     */
    @NonNull
    public final SearchView searchBar;

    @NonNull
    public final CommonContentErrorView searchError;

    private SearchListBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appbar,
            @NonNull CollapsingToolbarLayout collapsingPanel, @NonNull ImageView ivBack,
            @NonNull RecyclerView listLocation, @NonNull SearchView searchBar,
            @NonNull CommonContentErrorView searchError) {
        this.root = root;
        this.appbar = appbar;
        this.collapsingPanel = collapsingPanel;
        this.ivBack = ivBack;
        this.listLocation = listLocation;
        this.searchBar = searchBar;
        this.searchError = searchError;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only. Attaching is done below when attachToParent is true,
        // which requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_search_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // R.id.appbar is one app-wide constant, but bind searches only beneath this rootView,
            // so it finds the appbar of this layout.
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.collapsing_panel;
            CollapsingToolbarLayout collapsingPanel = ViewBindings.findChildViewById(rootView, id);
            if (collapsingPanel == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.list_location;
            RecyclerView listLocation = ViewBindings.findChildViewById(rootView, id);
            if (listLocation == null) {
                break missingId;
            }

            id = R.id.search_bar;
            // The result is cast to the declared type on assignment. A view with this id that is a
            // different SearchView class throws ClassCastException instead of reaching the
            // missing-id path.
            SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.search_error;
            CommonContentErrorView searchError = ViewBindings.findChildViewById(rootView, id);
            if (searchError == null) {
                break missingId;
            }

            // The root is cast only after all six lookups succeed, so a root of another type fails
            // at this point.
            return new SearchListBinding((ConstraintLayout) rootView, appbar, collapsingPanel, ivBack,
                    listLocation, searchBar, searchError);
        }
        // With collapsing_panel absent, appbar is found, the break sets id to
        // R.id.collapsing_panel, and the remaining four lookups are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
