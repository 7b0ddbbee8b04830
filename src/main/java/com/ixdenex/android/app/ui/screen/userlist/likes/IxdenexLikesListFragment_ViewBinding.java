/*
 * Binds the likes fragment's toolbar, title label, recycler list, error view, refresh layout and
 * search bar from the inflated layout, and releases them on unbind. The fragment's
 * provideInternalView triggers this binding through ButterKnife.bind, and setupViews relies on all
 * six fields being set.
 */
package com.ixdenex.android.app.ui.screen.userlist.likes;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public class IxdenexLikesListFragment_ViewBinding implements Unbinder {
    private IxdenexLikesListFragment target;

    /**
     * All six lookups are required, so a layout missing any of these ids, or holding a view of
     * another class, throws here rather than later in setupViews.
     */
    public IxdenexLikesListFragment_ViewBinding(IxdenexLikesListFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarTitleLabel = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'appBarTitleLabel'", TextView.class);
        target.ixdenexLikeList = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'ixdenexLikeList'", ContentAwareRecyclerView.class);
        target.ixdenexLikeListErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'ixdenexLikeListErrorView'", CommonContentErrorView.class);
        target.refreshIxdenexLikeList = Utils.findRequiredViewAsType(source, R.id.refresh_user_list, "field 'refreshIxdenexLikeList'", LMSwipeRefreshLayout.class);
        target.searchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // The target is cleared before its fields, so calling unbind twice throws instead of
        // running again.
        IxdenexLikesListFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.toolbar = null;
            target.appBarTitleLabel = null;
            target.ixdenexLikeList = null;
            target.ixdenexLikeListErrorView = null;
            target.refreshIxdenexLikeList = null;
            target.searchBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
