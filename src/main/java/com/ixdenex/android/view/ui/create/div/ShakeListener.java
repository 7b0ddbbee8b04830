package com.ixdenex.android.view.ui.create.div;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A shake felt by ShufflePreviewEditorOption's detector: while shuffling is on, the editor is
 * asked for a new order (unless an export is in progress).
 */
final class ShakeListener implements Function0<Unit> {

    private final ShufflePreviewEditorOption option;

    ShakeListener(ShufflePreviewEditorOption option) {
        this.option = option;
    }

    @Override
    public Unit invoke() {
        if (option.shuffleEnabled) {
            option.commitIfIdle();
        }
        return Unit.INSTANCE;
    }
}
