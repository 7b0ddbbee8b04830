package com.ixdenex.android.view.ui.friends;

import android.view.View;

/** The user search as it opens: the start panel until a search is made. */
public class FindUserDefaultFragment extends FindUserFragment {

    @Override
    protected void initData() {
        panelFindUserStart.setVisibility(View.VISIBLE);
        cancelSearch.setVisibility(View.GONE);
    }
}
