/*
 * Android fragment screen that offers to link a Facebook account to find friends, or to skip that
 * step. Clicks on the two bound buttons go to the presenter built in createPresenter, which later
 * calls back into the view methods here. The error methods hide the loading state and show a
 * one-button dialog, while the open methods build NavigationArgs and ask the presenter to navigate
 * to the username or add-friends screens. The source field, restored from saved state, is
 * forwarded to the add-friends screen together with an fb_access flag whose value depends on which
 * open method is called.
 */
package com.ixdenex.android.app.ui.screen.friends.fb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.usecase.social.auth.ConnectivityFacebook;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.screen.friends.add.AddFriendsFragment;
import com.ixdenex.android.app.ui.screen.setusername.SetUsernameFragment;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import com.ixdenex.android.app.util.DialogUtils;
import com.ixdenex.android.app.util.IxdenexDialogUtils;

import api.endpoints.SocialAccountApi;
import dispatchers.DispatcherProvider;
import service.ServiceFactoryKt;

@ScreenLayout(name = "Find Facebook Friends Screen", resourceLayout = R.layout.screen_find_friend)
public class FindFacebookFriendsFragment extends BaseMvpFragment implements FindFacebookFriendsView {

    @BindView(R.id.button_find_facebook_friends) CardView actionFindFacebookFriends;
    @BindView(R.id.action_skip) TextView actionSkip;

    /**
     * Assigned only in createPresenter; the click handlers and navigation methods dereference it,
     * so they rely on createPresenter having run first.
     */
    public FindFacebookFriendsPresenter presenter;

    /**
     * Origin label handed on unchanged as the "source" argument to the add-friends screen; being
     * package-private, it can also be set by other classes in this package.
     */
    String source;

    public boolean isSkipEnabled() {
        return true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState){
        super.onViewStateRestored(savedInstanceState);
        // Only a non-null bundle overwrites source; on a fresh start the field keeps whatever
        // value it already had.
        if (savedInstanceState != null) {
            source = savedInstanceState.getString("source");
        }
    }

    @OnClick(R.id.action_skip)
    public void OnSkip(View view) {
        presenter.skip();
    }

    @OnClick(R.id.button_find_facebook_friends)
    public void onFindFriendsClick(View view) {
        presenter.findFacebookFriends();
    }

    public FindFacebookFriendsView asView() {
        return this;
    }

    @Override
    public FindFacebookFriendsView initView() {
        asView();
        return this;
    }

    @Override
    public FindFacebookFriendsPresenter createPresenter() {
        // The Facebook account is connected through the app's social session.
        ConnectivityFacebook facebookSession = new ConnectivityFacebook(
                ServiceFactoryKt.createService(SocialAccountApi.class), requireActivity(), DispatcherProvider.Default);
        // Despite its variable name, this is the Navigator from getNavigator(), passed as the
        // presenter's second constructor argument.
        Navigator friendsRepository = getNavigator();

        // Stored in the field as well as returned, so the click handlers and navigation methods
        // below use the same instance.
        presenter = new FindFacebookFriendsPresenter(facebookSession, friendsRepository);
        return presenter;
    }

    @Override
    public void showServerError() {
        // Each error path hides the loading indicator before the dialog so it is not left showing
        // behind the message; the dialog has an empty title and a single OK label.
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getStringRes(R.string.message_error_server));
    }

    @Override
    public void showNoConnectionError() {
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getStringRes(R.string.message_error_no_connection));
    }

    @Override
    public void showDownloadTimeoutError() {
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getStringRes(R.string.message_error_download_timeout));
    }

    @Override
    public void showLocalError() {
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getStringRes(R.string.message_error_local));
    }

    @Override
    public void openSetUsername(String generatedUsername, String fbEmail) {
        // Carries the generated username and the Facebook email to the username screen, tagged
        // with request code 203.
        hideLoading();
        NavigationArgs.NavigationArgsBuilder bundleBuilder = new NavigationArgs.NavigationArgsBuilder();
        bundleBuilder.put("username", generatedUsername);
        bundleBuilder.put("email", fbEmail);
        bundleBuilder.setRequestCode(203);
        presenter.navigateTo(SetUsernameFragment.class, bundleBuilder.build());
    }

    @Override
    public void openAddFriendsWithFacebook() {
        NavigationArgs.NavigationArgsBuilder bundleBuilder = new NavigationArgs.NavigationArgsBuilder();
        // Same argument shape as openAddFriendsWithoutFacebook; only the fb_access value differs,
        // true here and false there.
        bundleBuilder.put("source", source);
        bundleBuilder.put("fb_access", Boolean.valueOf(true));
        presenter.navigateTo(AddFriendsFragment.class, bundleBuilder.build());
    }

    @Override
    public void showPermissionDialog() {
        // Dialog with no title, an OK label and a Skip label; whichever the user picks is handled
        // by a PermissionDialogListener holding this fragment.
        IxdenexDialogUtils.Companion.confirmCancelable(getActivity(), null, getStringRes(R.string.message_user_friends_permission),
                getStringRes(R.string.label_button_ok),
                getStringRes(R.string.label_skip),
                null, false, new PermissionDialogListener(this));
    }

    @Override
    public void showFbAccountTakenError() {
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getStringRes(R.string.message_fb_account_taken));
    }

    @Override
    public void openAddFriendsWithoutFacebook() {
        NavigationArgs.NavigationArgsBuilder bundleBuilder = new NavigationArgs.NavigationArgsBuilder();
        bundleBuilder.put("source", source);
        bundleBuilder.put("fb_access", Boolean.valueOf(false));
        presenter.navigateTo(AddFriendsFragment.class, bundleBuilder.build());
    }
}
