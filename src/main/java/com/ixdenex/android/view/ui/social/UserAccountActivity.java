/*
 * Hosts either the forgot-password or the signup fragment, picked by the intent's "page" extra.
 * Back presses go to the first BaseFragment, which may handle them itself. While started, the
 * activity listens on the default EventBus for ActionEvents that close it. Registering in onStart
 * and unregistering in onStop means events only arrive between those two callbacks.
 */
package com.ixdenex.android.view.ui.social;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixdenex.android.R;
import com.ixdenex.android.data.event.ActionEvent;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserAccountActivity extends BaseActivity {
    private void showInitialFragment() {
        // A missing extra defaults to 1 (signup). Values other than 0 or 1 match no case, so
        // nothing is committed and the container stays empty.
        int page = getIntent().getIntExtra("page", 1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (page) {
            case 0:
                transaction.replace(R.id.panel_fragment, ForgotPasswordFragment.newInstance()).commit();
                break;
            case 1:
                // All intent extras are forwarded so the signup fragment gets whatever the caller
                // supplied.
                transaction.replace(R.id.panel_fragment, SignupFragment.newInstance(getIntent().getExtras())).commit();
                break;
        }
    }

    @Override public void onBackPressed() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        BaseFragment currentFragment = null;
        // This takes the first BaseFragment in the order the fragment manager returns its list,
        // and ignores any other fragment types.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseFragment) {
                currentFragment = (BaseFragment) fragment;
                break;
            }
        }
        // A true return means the fragment consumed the back press. Otherwise the default activity
        // handling runs.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its own holder: the shared screen_fragment_holder carries the current screens' Hilt upload
        // banner, which only a Hilt activity can show.
        setContentView(R.layout.screen_user_account);
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again here would discard that restored state.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //<editor-fold desc="Subscribers">
    @Subscribe public void processSocialAction(ActionEvent event) {
        // Actions are matched against resource ids. The back icon just closes the screen, and
        // action_registered first sets that id as the result code so the caller can tell a
        // registration finished. Any other action is ignored.
        switch (event.action) {
            case R.id.icon_action_back:
                finish();
                break;
            case R.id.action_registered:
                setResult(R.id.action_registered);
                finish();
                break;
        }
    }
    //</editor-fold>
}
