/*
 * Holds the shuffle toggle view, whose clicks the matching view binding forwards to toggleShuffle.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;

public class ShuffleEditorOption implements EditorOption {

    @BindView(R.id.toggle_shuffle) public View shuffleToggle;

    @OnClick(R.id.toggle_shuffle) public void toggleShuffle() {

        throw null;
    }
}
