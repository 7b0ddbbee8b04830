/*
 * Contract that receives a FindUserFragment to fill its injected members.
 */
package com.ixdenex.android.app.ui.screen.finduser;

public interface FindUserFragmentInjector {
    void inject(FindUserFragment findUserFragment);
}
