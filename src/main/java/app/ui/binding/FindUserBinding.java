/*
 * Gives the find-user screen's LinearLayout root typed fields for its app bar, toolbar, title
 * label, search view and fragment container. inflate hands the inflated tree to bind. bind finds
 * all five children in alphabetical id order, then builds the holder or throws naming the first
 * absent id. Every field is final and set once by the private constructor, which only bind calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FindUserBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppBarLayout appBar;

    public final FragmentContainerView navHost;

    /**
     * Looked up under panel_search_tab, so the field name does not match the id. The layout must
     * put that id on a view of this type, or the assignment in bind throws ClassCastException.
     */
    public final IxdenexSearchView searchView;

    public final Toolbar toolbar;

    public final TextView titleLabel;

    private FindUserBinding(LinearLayout rootView, AppBarLayout appBar,
            FragmentContainerView navHost, IxdenexSearchView searchView,
            Toolbar toolbar, TextView titleLabel) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.navHost = navHost;
        this.searchView = searchView;
        this.toolbar = toolbar;
        this.titleLabel = titleLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FindUserBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only supplies layout params; with attachToParent true
        // and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_find_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FindUserBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.appbar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.nav_host;
            FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
            if (navHost == null) {
                break missingId;
            }

            id = R.id.panel_search_tab;
            IxdenexSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The title label is stored as titleLabel but looked up as tv_title; renaming either
            // side needs the other kept in step.
            id = R.id.tv_title;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // findChildViewById only searches below the root, so none of the five ids can sit on
            // the LinearLayout root itself.
            return new FindUserBinding((LinearLayout) rootView, appBar, navHost, searchView,
                    toolbar, titleLabel);
        }
        // Reached only by a break, with id naming the first missing child. For example, if
        // nav_host is absent, appbar has already passed and the message names nav_host.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
