package com.ixdenex.android.app.view.ui;

/** Builds the motifs page. */
public class MotifFragmentBuilder {

    public MotifFragment build() {
        return new MotifFragment();
    }
}
