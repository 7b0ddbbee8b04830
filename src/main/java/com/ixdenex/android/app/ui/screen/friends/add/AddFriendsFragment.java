/*
 * Drives the add-friends screen as the view half of an MVP pair, filling one list with contacts,
 * Facebook friends and featured users and moving on to the next screen. createPresenter builds the
 * adapter, layout manager and presenter, and reads a remote-config variant; initView then wires
 * the list, relying on those objects already existing. On the first resume it checks the contacts
 * permission and either starts loading or asks for it, and onRequestPermissionsResult continues
 * the flow. The presenter calls back into the show methods to add users, report errors, switch the
 * next button, and navigate when the user skips.
 */
package com.ixdenex.android.app.ui.screen.friends.add;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixdenex.android.R;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.model.pojo.EmailListData;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.social.ixdenex.IxdenexSocialUserSource;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.screen.main.LMTabActivity;
import com.ixdenex.android.app.util.IxdenexDialogUtils;
import com.ixdenex.android.util.AlertDialogs;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.view.LMLauncherActivity;
import com.ixdenex.android.view.ui.profile.ProfileActivity_;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

import api.endpoints.SocialAccountApi;
import api.endpoints.UserApi;
import dispatchers.DispatcherProvider;
import service.ServiceFactoryKt;

import java.util.ArrayList;
import java.util.List;

import com.ixdenex.android.app.model.helper.PermissionHelper;
import permissions.support.PermissionListener;

/**
 * The class is both the presenter's view and the PermissionListener handed to the rationale
 * dialog.
 */
@ScreenLayout(resourceLayout = R.layout.screen_add_friends, name = "Add Friends Screen")
public class AddFriendsFragment extends BaseMvpFragment<AddFriendsPresenter, AddFriendsView> implements AddFriendsView, PermissionListener {
    /**
     * The same one-entry array goes to hasPermissions, shouldShowRationale and requestPermissions,
     * so grantResults[0] in the result callback refers to READ_CONTACTS.
     */
    private static final String[] contactPermissions = new String[]{"android.permission.READ_CONTACTS"};

    @BindView(R.id.list_add_friends)
    LMSimpleRecyclerView listAddFriends;
    @BindView(R.id.icon_action_next)
    TextView nextBtn;
    @BindView(R.id.label_screen_title)
    TextView labelScreenTitle;
    @BindView(R.id.panel_action_bar)
    RelativeLayout panelActionBar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.icon_empty)
    ImageView iconEmpty;
    @BindView(R.id.label_error_message)
    TextView labelErrorMessage;
    /**
     * source picks the target in navigateAfterSkip and fbAccess gates Facebook loading; both are
     * overwritten from the "source" and "fb_access" keys when a saved state bundle exists.
     */
    public String source;
    public boolean fbAccess;

    private LinearLayoutManager layoutManager;
    AddFriendsAdapter adapter;

    /**
     * Set true whenever contact loading starts and false after a denial.
     */
    boolean contactsGranted;

    AddFriendsPresenter presenter;

    /**
     * Returning true marks the back press as handled; the presenter decides what happens next.
     */
    @Override
    public boolean onBackPressed() {
        presenter.handleBackPressed();
        return true;
    }

    /**
     * Neither this nor showConnectivityError hides the progress bar; they differ only in the
     * message text.
     */
    @Override
    public void showServerError() {
        iconEmpty.setVisibility(View.VISIBLE);
        iconEmpty.setImageResource(R.drawable.ic_ixdenex_sad);
        labelErrorMessage.setVisibility(View.VISIBLE);
        labelErrorMessage.setText(R.string.message_error_server);
    }

    @Override
    public void showConnectivityError() {
        iconEmpty.setVisibility(View.VISIBLE);
        iconEmpty.setImageResource(R.drawable.ic_ixdenex_sad);
        labelErrorMessage.setVisibility(View.VISIBLE);
        labelErrorMessage.setText(R.string.label_error_connectivity);
    }

    @Override
    public void showError() {
        Log.e("Add Friends Activity", "ERROR");
    }

    /**
     * Besides the error message, this turns the next button into a skip button and replaces any
     * listener that setNextButtonState installed with ErrorSkipClickListener.
     */
    @Override
    public void showFriendsError() {
        iconEmpty.setVisibility(View.VISIBLE);
        iconEmpty.setImageResource(R.drawable.ic_ixdenex_sad);
        labelErrorMessage.setVisibility(View.VISIBLE);
        labelErrorMessage.setText(R.string.label_viral_follow_error);
        nextBtn.setText(R.string.label_skip);
        nextBtn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ixdenex_find_friend_txt_color, null));
        nextBtn.setBackground(null);
        nextBtn.setOnClickListener(new ErrorSkipClickListener(this));

    }

    @Override
    public void showNoConnectionError() {
        progressBar.setVisibility(View.GONE);
        AlertDialogs.show(getActivity(), "", getString(R.string.message_error_no_connection));
    }

    /**
     * The Facebook error callbacks only log and hide the progress bar, leaving the list as it is.
     */
    @Override
    public void showFacebookContactsError() {
        Log.e("Add Friends Activity", "FACEBOOK CONTACTS ERROR");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFacebookFriendsError() {
        Log.e("Add Friends Activity", "FACEBOOK FRIENDS ERROR");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFacebookFeaturedError() {
        Log.e("Add Friends Activity", "FACEBOOK FEATURED ERROR");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * setupFriendsList needs the adapter, layout manager and experimentVariant created here, so
     * this must run first.
     */
    @Override
    public AddFriendsPresenter createPresenter() {
        // The "connectScreen" value selects the variant: "A" hides the select buttons, "B" shows
        // them and also enables the skip state in setNextButtonState, and any other value leaves
        // the adapter unchanged.
        experimentVariant = FirebaseRemoteConfig.getInstance().getString("connectScreen");
        System.out.println("VIRAL FOLLOW " + experimentVariant);
        adapter = new AddFriendsAdapter();
        layoutManager = new LinearLayoutManager(getContext());

        // Contacts, Facebook friends and suggested users come through the app's social user source.
        SocialAccountApi socialApi = ServiceFactoryKt.createService(SocialAccountApi.class);
        // The same socialApi instance is shared by the social user source and the presenter.
        IxdenexSocialUserSource socialUsers = new IxdenexSocialUserSource(socialApi, DispatcherProvider.Default);
        presenter = new AddFriendsPresenter(socialUsers, socialApi, ServiceFactoryKt.createService(UserApi.class),
                getNavigator());

        return presenter;
    }

    @Override
    public AddFriendsView initView() {
        setupFriendsList();
        return this;
    }

    /**
     * Stays null until createPresenter reads remote config.
     */
    private String experimentVariant;

    public AddFriendsView setupFriendsList() {
        adapter.setSelectionListener(new UserSelectionListener(this));

        if (experimentVariant != null && experimentVariant.equals("A"))
            adapter.setSelectButtonsVisible(false);
        else if (experimentVariant != null && experimentVariant.equals("B")) {
            adapter.setSelectButtonsVisible(true);
        }

        adapter.setUserClickListener(new UserClickListener(this));
        adapter.setUserClickListener(new FriendActionListener(this));
        listAddFriends.setAdapter(adapter);
        listAddFriends.setLayoutManager(layoutManager);
        return this;
    }

    /**
     * The permission block runs once per instance, because permissionRequested becomes true at the
     * end whichever branch ran. For example, on a first resume with no permission and no
     * rationale, the request goes out, later resumes skip the block, and loading continues in
     * onRequestPermissionsResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!permissionRequested) {
            // Below API 23 there are no runtime permissions, so contacts load right away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionHelper.hasPermissions(getContext(), contactPermissions)) {
                    if (PermissionHelper.shouldShowRationale(getActivity(), contactPermissions)) {
                        showContactPermissionRationale(this);
                    } else {
                        // requestCode is not checked in onRequestPermissionsResult, so this call
                        // and requestContactsPermission are handled the same way.
                        requestPermissions(contactPermissions, 100);
                    }
                } else {
                    if (fbAccess) {
                        presenter.loadFacebookFriends();
                    }
                    contactsGranted = true;
                    presenter.loadContacts(getContext());
                }
            } else {
                if (fbAccess) {
                    presenter.loadFacebookFriends();
                }
                contactsGranted = true;
                presenter.loadContacts(getContext());
            }
            permissionRequested = true;
        }
    }

    @Override
    public void requestContactsPermission() {
        requestPermissions(contactPermissions, 100);
    }

    /**
     * Not written to or read from the saved state bundle.
     */
    private boolean permissionRequested = false;

    /**
     * With fbAccess set, Facebook friends load whatever the outcome. An empty grantResults, as on
     * a cancelled request, falls into the denied branch. There the presenter hears that contacts
     * are unavailable only when no Facebook list is coming.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (fbAccess) {
            presenter.loadFacebookFriends();
        }
        if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            contactsGranted = true;
            presenter.loadContacts(getContext());
        } else {
            AlertDialogs.show(getActivity(), null, getString(R.string.message_contact_permission_denied));
            if (!fbAccess) {
                presenter.onContactsUnavailable();
            }
            contactsGranted = false;
        }
    }

    /**
     * The given listener is passed through to PermissionRationaleListener together with this
     * fragment.
     */
    protected void showContactPermissionRationale(PermissionListener l) {
        IxdenexDialogUtils.Companion.confirmCancelable(getActivity(), null, getString(R.string.message_acess_contact), getString(R.string.label_button_ok), null, null, false,
                new PermissionRationaleListener(this, l));
    }

    @Override
    public void openUserProfile(IxdenexUser user) {
        // The user's profile (display mode 2: another user's).
        presenter.navigate(ProfileActivity_.class, new NavigationArgs.NavigationArgsBuilder()
                .put("source", "ConnectScreen")
                .put("profile_display_mode", 2)
                .put("user_info", user)
                .build());
    }

    @Override
    public void showProgress(boolean isShown) {
        progressBar.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Each incoming user takes its isSelected flag from adapter.fbAllSelected before addFbUsers.
     * The presenter then receives every Facebook and contact user the adapter now holds, not just
     * the new batch.
     */
    @Override
    public void showContactFriends(List<? extends User> users, boolean composeSuggestion) {
        for (User user: users) {
            user.isSelected = adapter.fbAllSelected;
        }
        adapter.addFbUsers(users, composeSuggestion);
        List<User> usersSelected = new ArrayList<>();
        usersSelected.addAll(adapter.getFbUsers());
        usersSelected.addAll(adapter.getContactUsers());
        presenter.onUsersSelected(usersSelected);
    }

    /**
     * Incoming users take featuredAllSelected and go to the featured list, and the presenter
     * receives only the adapter's featured users.
     */
    @Override
    public void showFacebookFriends(List<? extends User> users, boolean composeSuggestion) {
        for (User user: users) {
            user.isSelected = adapter.featuredAllSelected;
        }
        adapter.addFeaturedUsers(users, composeSuggestion);
        List<User> usersSelected = new ArrayList<>();
        usersSelected.addAll(adapter.getFeaturedUsers());
        presenter.onUsersSelected(usersSelected);
    }

    /**
     * The addresses are copied into a new list, so the upload payload does not share the caller's
     * list.
     */
    @Override
    public void uploadEmails(List<String> emails) {
        EmailListData emailListData = new EmailListData();
        emailListData.emails = new ArrayList<>();
        emailListData.emails.addAll(emails);
        presenter.uploadContacts(emailListData);
    }

    /**
     * Only updateState true with variant "B" gives the skip button; every other case, such as
     * variant "A" with updateState true, gives the white Next button with NextClickListener.
     */
    @Override
    public void setNextButtonState(boolean updateState) {

        if (updateState && experimentVariant.equals("B")) {
            nextBtn.setText(R.string.label_skip);
            nextBtn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ixdenex_find_friend_txt_color, null));
            nextBtn.setBackground(null);
            nextBtn.setOnClickListener(new SkipClickListener(this));
        } else {
            nextBtn.setText(R.string.label_next);
            nextBtn.setTextColor(Color.WHITE);
            nextBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_corner_add_friends, null));
            nextBtn.setOnClickListener(new NextClickListener(this));
        }
    }

    /**
     * Incoming users take contactsAllSelected and go through addContacts. The presenter then
     * receives the combined Facebook and contact users, as in showContactFriends.
     */
    @Override
    public void showFeaturedFriends(List<? extends User> users, boolean composeSuggestion) {
        for (User user: users) {
            user.isSelected = adapter.contactsAllSelected;
        }
        adapter.addContacts(users, composeSuggestion);
        List<User> usersSelected = new ArrayList<>();
        usersSelected.addAll(adapter.getFbUsers());
        usersSelected.addAll(adapter.getContactUsers());
        presenter.onUsersSelected(usersSelected);
    }

    /**
     * source must equal LMLauncherActivity's simple class name; null or any other value takes the
     * RESULT_OK branch.
     */
    @Override
    public void navigateAfterSkip() {
        // When opened from the launcher, the flow continues into the main tabs; otherwise it
        // returns to the caller with RESULT_OK.
        if (source != null && source.equals(LMLauncherActivity.class.getSimpleName())) {
            presenter.navigate(LMTabActivity.class, new NavigationArgs.NavigationArgsBuilder().build());
        } else {
            presenter.navigate(new NavigationArgs.NavigationArgsBuilder().setResultCode(Activity.RESULT_OK).build());
        }
    }

    /**
     * With no bundle, the source and fbAccess values set earlier stay as they are.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restore last state
        if (savedInstanceState != null) {
            source = savedInstanceState.getString("source");
            fbAccess = savedInstanceState.getBoolean("fb_access");
        }
    }
}
