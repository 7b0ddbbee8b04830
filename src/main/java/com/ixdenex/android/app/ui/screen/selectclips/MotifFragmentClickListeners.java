package com.ixdenex.android.app.ui.screen.selectclips;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's click listener of the keyword tab (panel_keyword_tab): calls the fragment's onMotifKeywordPanelClicked. */
class MotifKeywordPanelClickListener extends DebouncingOnClickListener {
    private final MotifFragment target;

    MotifKeywordPanelClickListener(MotifFragment_ViewBinding binding, MotifFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onMotifKeywordPanelClicked();
    }
}

/** ButterKnife's click listener of the back icon (icon_action_back): calls the fragment's onMotifContentBackActionClicked. */
class MotifBackClickListener extends DebouncingOnClickListener {
    private final MotifFragment target;

    MotifBackClickListener(MotifFragment_ViewBinding binding, MotifFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onMotifContentBackActionClicked();
    }
}
