/*
 * Gives typed access to the views of screen_notifications: an app bar, a toolbar, a title label, a
 * tab layout and a pager. inflate builds the tree and calls bind, which finds each child by id and
 * builds the instance with the root cast to LinearLayout. A missing child ends bind with a
 * NullPointerException naming its id. The binding holds the references only; linking tabs to the
 * pager is left to callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;

public final class NotificationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Filled from id label_screen_title; the field name differs from the id.
     */
    @NonNull
    public final TextView titleLabel;

    /**
     * Filled from id pager_notif.
     */
    @NonNull
    public final LMViewPager pager;

    /**
     * Filled from id panel_tab, though it holds a TabLayout rather than a panel.
     */
    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final Toolbar toolbar;

    private NotificationsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull TextView titleLabel, @NonNull LMViewPager pager, @NonNull TabLayout tabs,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.titleLabel = titleLabel;
        this.pager = pager;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root is attached by hand only when attachToParent is true, which requires a non-null
     * parent.
     */
    @NonNull
    public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.screen_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationsBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that is missing.
        int id;
        // Checks run in the order appbar, label_screen_title, pager_notif, panel_tab, toolbar; the
        // earliest missing one in this order is named.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.label_screen_title;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.pager_notif;
            LMViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.panel_tab;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The LinearLayout cast is evaluated after all lookups, so a missing id is reported
            // before a wrong root type.
            return new NotificationsBinding((LinearLayout) rootView, appBar, titleLabel, pager, tabs,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
