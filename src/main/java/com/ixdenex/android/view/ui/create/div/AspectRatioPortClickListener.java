package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on the aspect-ratio icon that AspectRatioEditorOption_ViewBinding binds it to: hands the
 * view to selectAspectRatio.
 */
final class AspectRatioPortClickListener extends DebouncingOnClickListener {

    private final AspectRatioEditorOption target;

    AspectRatioPortClickListener(AspectRatioEditorOption_ViewBinding binding, AspectRatioEditorOption target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.selectAspectRatio(view);
    }
}
