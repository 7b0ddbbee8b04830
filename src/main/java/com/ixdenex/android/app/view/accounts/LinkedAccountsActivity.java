/*
 * Lists the user's Facebook and Instagram accounts and links or unlinks them. initPresenter builds
 * both providers in one array, which is shared by the provider set, the account manager and the
 * data source. It then gives an AccountsPresenter this activity as its view, and the presenter
 * reports back through showAccounts and the loading methods. Link results arrive through
 * onActivityResult, which forwards them to the presenter, and as SocialConnectEvent posts on the
 * default EventBus, which update the adapter and send analytics. A progress dialog, held in the
 * inherited progressDialog field, covers each action until a result dismisses it.
 */
package com.ixdenex.android.app.view.accounts;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.EventWithBundle;
import com.ixdenex.android.app.event.SocialConnectEvent;
import com.ixdenex.android.app.model.SocialAuthProvider;
import com.ixdenex.android.app.model.pojo.SocialAccount;
import com.ixdenex.android.app.model.provider.SocialProvider;
import com.ixdenex.android.app.model.social.AccountsDataSource;
import com.ixdenex.android.app.model.social.AnalyticsTracker;
import com.ixdenex.android.app.model.social.FacebookProvider;
import com.ixdenex.android.app.model.social.InstagramProvider;
import com.ixdenex.android.app.model.social.SocialAccountManager;
import com.ixdenex.android.app.model.social.SocialAuthCallback;
import com.ixdenex.android.app.model.social.SocialProviderSet;
import com.ixdenex.android.app.presenter.AccountsPresenter;
import com.ixdenex.android.app.view.BaseViewActivity;
import com.ixdenex.android.app.view.adapter.AccountsAdapter;
import com.ixdenex.android.social.instagram.InstagramApi;
import com.ixdenex.android.util.DeleteProjectListener;
import com.ixdenex.android.util.DialogUtils;
import com.ixdenex.android.view.widget.LMSimpleListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkedAccountsActivity
        extends BaseViewActivity
        implements
        AccountsPresenter.AccountsView,
        AccountsAdapter.Listener
{
    @Bind(R.id.list_social)
    public LMSimpleListView listLinkedAccounts;

    public AccountsAdapter adapter;
    public AccountsPresenter presenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.screen_accounts);
        // Binding must follow setContentView so that list_social already exists in the view tree.
        ButterKnife.bind(this);

        // Register event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void initPresenter() {
        // The handler is tied to the main looper and is handed to AnalyticsTracker.
        Handler handler = new Handler(Looper.getMainLooper());
        SocialProvider[] providers = new SocialProvider[] {
                new FacebookProvider(
                        "Facebook",
                        this,
                        CallbackManager.Factory.create(),
                        LoginManager.getInstance(),
                        SocialAuthProvider.SCOPE_FACEBOOK,
                        new SocialAuthCallback(),
                        EventBus.getDefault()
                ),
                new InstagramProvider(
                        "Instagram",
                        this,
                        getString(R.string.instagram_client_id),
                        getString(R.string.instagram_redirect_url),
                        CookieManager.getInstance(),
                        InstagramApi.getInstance(),
                        EventBus.getDefault()
                )
        };
        SocialProviderSet providerSet = new SocialProviderSet(providers);
        SocialAccountManager accountManager = new SocialAccountManager(providers);

        // The same account manager fills two constructor parameters, and the providers array is
        // passed again beside the set built from it.
        AccountsDataSource dataSource = new AccountsDataSource(
                providerSet,
                accountManager,
                accountManager,
                providers
        );

        presenter = new AccountsPresenter(dataSource, new AnalyticsTracker(this, handler));
        presenter.setView(this);

        attachPresenter(presenter);
    }

    @Override
    public void initAdapter() {
        adapter = new AccountsAdapter();
        adapter.setListener(this);
        // Needs initContentView to have run first, since listLinkedAccounts is only bound there
        // and would otherwise be null.
        listLinkedAccounts.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the extras are forwarded; a null result Intent becomes a null Bundle for the
        // presenter.
        presenter.handleActivityResult(requestCode, resultCode, data != null ? data.getExtras() : null);
    }

    @OnClick(R.id.icon_action_close)
    public void onBackClicked() {
        presenter.close();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the same path as the close icon, and super is not called, so the
        // activity is not finished here; any closing is left to presenter.close().
        onBackClicked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister event bus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleSocialConnectEvent(SocialConnectEvent event) {
        // The null check covers events that arrive when no dialog was ever shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        EventBus.getDefault().d(event);

        // Any status other than SUCCESS or ERROR only dismisses the dialog.
        switch (event.status) {
            case SUCCESS:
                adapter.updateAccount(event.platform, event.action);
                trackLinkedAccount(event);
                break;
            case ERROR:
                Toast.makeText(this, getString(R.string.message_error_local), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void showAccounts(List<SocialAccount> accounts) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // notifyDataSetChanged is needed so the list redraws after the adapter's data is replaced.
        adapter.setAccounts(accounts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAccountClicked(View view, SocialAccount account) {
        // A linked account needs confirmation before it is unlinked, while an unlinked one starts
        // linking at once.
        if (account.linked) {
            DialogUtils.showConfirmation(
                    this,
                    "",
                    getString(R.string.label_unlink, account.name),
                    getString(R.string.label_sign_out),
                    getString(R.string.label_cancel),
                    null,
                    new DeleteProjectListener(account) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button acts; cancelling leaves the account linked
                            // and shows no progress dialog.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    showProgressDialog();
                                    presenter.unlinkAccount((SocialAccount) getItem());
                                    break;
                            }
                        }
                    }
            );
        } else {
            showProgressDialog();
            presenter.linkAccount(account);
        }
    }

    @Override
    public void onAccountLinked(SocialAccount account) {

    }

    @Override
    public void onAccountUnlinked(SocialAccount account) {

    }

    protected void showProgressDialog() {
        // The arguments are: no title, no message, indeterminate, not cancelable. Reassigning the
        // inherited field means later dismiss calls reach the newest dialog.
        progressDialog = ProgressDialog.show(this, null, null, true, false);

        // Show a custom view
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);
        // Setting the content view after show swaps the default spinner for the dialog_loading
        // layout on the transparent window.
        progressDialog.setContentView(R.layout.dialog_loading);
    }

    private void trackLinkedAccount(SocialConnectEvent event) {
        Bundle parameters = new Bundle();
        // For example, platform "Instagram" with DISCONNECT gives the parameter "Linked to
        // Instagram" = "No"; any other action leaves the bundle empty.
        switch (event.action) {
            case CONNECT:
                parameters.putString("Linked to " + event.platform, "Yes");
                break;
            case DISCONNECT:
                parameters.putString("Linked to " + event.platform, "No");
                break;
        }

        Analytics.getInstance().track(new EventWithBundle("", parameters));
    }
}
