/*
 * Holds the root and four child views of the fragment_channel_search layout: a back ImageButton, a
 * ViewPager2, the app's search view and a TabLayout. inflate creates the layout detached,
 * optionally adds it to the parent, and passes it to bind. bind looks up each child by ID in a
 * fixed order and stops at the first one it cannot find. Every field is final and set once in the
 * private constructor, so a binding is either built with all four views or not built at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

public final class FragmentChannelSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final IxdenexSearchView searchBar;

    @NonNull
    public final TabLayout tabLayout;

    private FragmentChannelSearchBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageButton backButton, @NonNull ViewPager2 viewPager,
                                         @NonNull IxdenexSearchView searchBar, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.viewPager = viewPager;
        this.searchBar = searchBar;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChannelSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is still passed so the root's layout params are created for it, while
        // attaching is left to the addView step below.
        View root = inflater.inflate(R.layout.fragment_channel_search, parent, false);
        // Callers that pass true must also pass a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChannelSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run back button, pager, search bar, then tab layout; if both pager and
            // tab_layout are absent, only pager is reported, because the block exits at the first
            // null.
            id = R.id.btn_back;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.search_bar;
            IxdenexSearchView searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new FragmentChannelSearchBinding((ConstraintLayout) rootView, backButton,
                    viewPager, searchBar, tabLayout);
        }
        // The resource name of whichever ID failed last is put into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
