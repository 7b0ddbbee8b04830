package com.ixdenex.android.app.ui.screen.friends.fb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.j;
import com.facebook.login.A;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixdenex.android.R;
import com.ixdenex.android.api.service.IxdenexApi;
import com.ixdenex.android.app.ui.common.annotation.ScreenInfo;
import com.ixdenex.android.app.ui.screen.friends.add.AddFriendsFragment;
import com.ixdenex.android.app.ui.screen.setusername.SetUsernameFragment;
import com.ixdenex.android.dvpc.core.DvpcView;
import com.ixdenex.android.platform.data.api.factory.ApiServiceFactory;
import com.ixdenex.android.platform.data.remote.friends.facebook.DataSourceFactory;
import com.ixdenex.android.platform.data.remote.friends.facebook.FbTokenDataSource;
import com.ixdenex.android.platform.data.remote.friends.facebook.LocalDataSource;
import com.ixdenex.android.platform.data.remote.friends.facebook.RemoteDataSource;
import com.ixdenex.android.platform.domain.FacebookConfig;
import com.ixdenex.android.platform.domain.repository.impl.ContactRepository;
import com.ixdenex.android.platform.domain.social.facebook.FacebookLoginHelper;
import com.ixdenex.android.platform.domain.social.facebook.FindFriendsInteractor;
import com.ixdenex.android.platform.domain.social.friends.FindFriendsDataStore;
import com.ixdenex.android.platform.domain.storage.PreferenceDataSource;
import com.ixdenex.android.platform.navigation.route.model.NavigationBundle;
import com.ixdenex.android.platform.navigation.route.model.Navigator;
import com.ixdenex.android.platform.presentation.mvp.view.fragment.BaseMvpFragment;
import com.ixdenex.android.util.AppPreferences;
import com.ixdenex.android.util.DialogUtils;

/**
 * The layout named here must contain action_skip and button_find_facebook_friends, or the view
 * binding throws when the fragment is bound.
 */
@ScreenInfo(name = "Find Facebook Friends Screen", resourceLayout = R.layout.screen_find_friend)
public class FindFacebookFriendsFragment extends BaseMvpFragment implements FindFacebookFriendsView {

    @BindView(R.id.button_find_facebook_friends) CardView actionFindFacebookFriends;
    @BindView(R.id.action_skip) TextView actionSkip;

    public FindFacebookFriendsPresenter presenter;
    private FacebookLoginHelper facebookLoginHelper;

    /**
     * Set only by restoreSource, so it stays null until a saved state with "source" is restored;
     * both add-friends routes pass it on as it is, null included.
     */
    String source;

    @Override
    public boolean isSkipEnabled() {
        return true;
    }

    @Override
    protected void restoreSource(Bundle savedInstanceState){
        // There is no bundle on first creation, so the current value is kept.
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
    public DvpcView asDvpcView() {
        asView();
        return this;
    }

    @Override
    public FindFacebookFriendsPresenter createPresenter() {
        // The login helper is built first because both the interactor and the result-listener
        // registration below use this same instance.
        facebookLoginHelper = new FacebookLoginHelper("Facebook", getHostContext(),
                j.a_2.a(), A.a(), FacebookConfig.PERMISSIONS);
        PreferenceDataSource dataSource = new PreferenceDataSource(AppPreferences.getInstance());
        ContactRepository contactRepository = ContactRepository.getInstance();
        FbTokenDataSource fbTokenDataSource = new FbTokenDataSource(dataSource, FirebaseInstanceId.getInstance());
        IxdenexApi ixdenexApiService = ApiServiceFactory.create(this, IxdenexApi.class);

        RemoteDataSource remoteDataSource = DataSourceFactory.createRemote(ixdenexApiService);
        // The local source is built from the same API service as the remote one.
        LocalDataSource localDataSource = DataSourceFactory.createLocal(ixdenexApiService);

        FindFriendsDataStore findFriendsDataStore = new FindFriendsDataStore( fbTokenDataSource, remoteDataSource, localDataSource);

        FindFriendsInteractor findFriendsInteractor = new FindFriendsInteractor(contactRepository, facebookLoginHelper);
        Navigator friendsRepository = getNavigator();

        // The presenter field must be set before the user can click, since both click handlers
        // call it.
        presenter = new FindFacebookFriendsPresenter(findFriendsInteractor, findFriendsDataStore, friendsRepository);
        // This registers the same helper the interactor holds, so login results reach the object
        // that started the login.
        registerResultListener(facebookLoginHelper);
        return presenter;
    }

    @Override
    public void showServerError() {
        // Every error path hides loading before showing its dialog. Without that, the spinner
        // would stay behind the message, which has an empty title.
        hideLoading();
        DialogUtils.showMessageDialog(getHostContext(), "", getStringRes(R.string.message_error_server));
    }

    @Override
    public void showNoConnectionError() {
        hideLoading();
        DialogUtils.showMessageDialog(getHostContext(), "", getStringRes(R.string.message_error_no_connection));
    }

    @Override
    public void showDownloadTimeoutError() {
        hideLoading();
        DialogUtils.showMessageDialog(getHostContext(), "", getStringRes(R.string.message_error_download_timeout));
    }

    @Override
    public void showLocalError() {
        hideLoading();
        DialogUtils.showMessageDialog(getHostContext(), "", getStringRes(R.string.message_error_local));
    }

    @Override
    public void openSetUsername(String generatedUsername, String fbEmail) {
        hideLoading();
        NavigationBundle.BundleBuilder bundleBuilder = new NavigationBundle.BundleBuilder();
        bundleBuilder.put("username", generatedUsername);
        bundleBuilder.put("email", fbEmail);
        // Request code 203 travels with this bundle; any result from the set-username screen comes
        // back under it.
        bundleBuilder.setRequestCode(203);
        presenter.navigateTo(SetUsernameFragment.class, bundleBuilder.build());
    }

    @Override
    public void openAddFriendsWithFacebook() {
        NavigationBundle.BundleBuilder bundleBuilder = new NavigationBundle.BundleBuilder();
        bundleBuilder.put("source", source);
        // The two add-friends routes differ only in this flag: true here, false when the user goes
        // on without Facebook.
        bundleBuilder.put("fb_access", Boolean.valueOf(true));
        bundleBuilder.setFlag(false);
        presenter.navigateTo(AddFriendsFragment.class, bundleBuilder.build());
    }

    @Override
    public void showPermissionDialog() {
        // The dialog has no title and OK and Skip buttons. The choice is handed to
        // PermissionDialogListener with this fragment.
        DialogUtils.showConfirmDialog(getHostContext(), null, getStringRes(R.string.message_user_friends_permission),
                getStringRes(R.string.label_button_ok),
                getStringRes(R.string.label_skip),
                null, false, new PermissionDialogListener(this));
    }

    @Override
    public void showFbAccountTakenError() {
        hideLoading();
        DialogUtils.showMessageDialog(getHostContext(), "", getStringRes(R.string.message_fb_account_taken));
    }

    @Override
    public void openAddFriendsWithoutFacebook() {
        NavigationBundle.BundleBuilder bundleBuilder = new NavigationBundle.BundleBuilder();
        bundleBuilder.put("source", source);
        bundleBuilder.put("fb_access", Boolean.valueOf(false));
        bundleBuilder.setFlag(false);
        presenter.navigateTo(AddFriendsFragment.class, bundleBuilder.build());
    }
}
