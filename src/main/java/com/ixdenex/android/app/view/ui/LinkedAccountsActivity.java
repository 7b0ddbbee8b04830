/*
 * Lists the user's social accounts and links or unlinks them. initViews builds the Facebook and
 * Instagram clients, wraps them in a link manager and a presenter, and registers on the event bus.
 * initData styles the window and attaches the list adapter, whose clicks come back through
 * onSocialClicked. A linked account needs confirmation before the presenter unlinks it, an
 * unlinked one is linked at once, and both paths show a blocking progress dialog. The result
 * arrives as a SocialConnectEvent, which hides the dialog and then either updates the adapter and
 * logs analytics or shows an error toast.
 */
package com.ixdenex.android.app.view.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.data.event.SocialConnectEvent;
import com.ixdenex.android.app.model.AppConfig;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.data.SocialDataStore;
import com.ixdenex.android.app.model.social.SocialLinkManager;
import com.ixdenex.android.app.model.social.SocialLoginChain;
import com.ixdenex.android.app.model.social.SocialLoginGroup;
import com.ixdenex.android.app.model.social.SocialLogin;
import com.ixdenex.android.app.model.social.facebook.FacebookClient;
import com.ixdenex.android.app.model.social.instagram.InstagramClient;
import com.ixdenex.android.app.model.pojo.LinkedSocial;
import com.ixdenex.android.app.presenter.LinkedAccountsPresenter;
import com.ixdenex.android.app.view.BaseViewActivity;
import com.ixdenex.android.app.view.adapter.LinkedAccountsAdapter;
import com.ixdenex.android.network.instagram.InstagramAuthHelper;
import listener.DataClickListener;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.view.widget.LMSimpleListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ScreenLayout(layout = R.layout.screen_accounts)
public class LinkedAccountsActivity extends BaseViewActivity implements LinkedAccountsPresenter.LinkedAccountsView, LinkedAccountsAdapter.LinkedAccountsAdapterListener {

    @BindView(R.id.panel_action_bar)
    public View actionBar;
    @BindView(R.id.list_social)
    public LMSimpleListView listLinkedAccounts;

    /**
     * showLinkedAccounts and handleSocialConnectEvent dereference this, so initData must have
     * created it before they run.
     */
    public LinkedAccountsAdapter adapter;
    public LinkedAccountsPresenter presenter;

    @Override
    public void initViews() {
        EventBus bus = EventBus.getDefault();
        // The same bus is handed to both clients and is unregistered in onDestroy.
        bus.register(this);

        Handler uiHandler = new Handler(Looper.getMainLooper());
        SocialLogin[] clients = new SocialLogin[]{
                new FacebookClient("Facebook", this, com.facebook.CallbackManager.Factory.create(), com.facebook.login.LoginManager.getInstance(), AppConfig.facebookConfig, new SocialDataStore(), bus),
                new InstagramClient("Instagram", this, getString(R.string.instagram_client_id), getString(R.string.instagram_redirect_url), CookieManager.getInstance(), InstagramAuthHelper.getInstance(), bus)};
        // One client array feeds the chain, the group and the link manager, so all three work on
        // the same two client objects; the group is passed in twice.
        SocialLoginChain chain = new SocialLoginChain(clients);
        SocialLoginGroup client = new SocialLoginGroup(clients);
        SocialLinkManager linkManager = new SocialLinkManager(chain, client, client, clients);

        SocialCallbackHandler callbackHandler = new SocialCallbackHandler(this, uiHandler);
        presenter = new LinkedAccountsPresenter(linkManager, callbackHandler);
        presenter.attachView(this);

        attach(presenter);
        attach(linkManager);
    }

    @Override
    public void initData() {
        // Status bar colouring needs API 21, so older devices keep their window as it is, while
        // elevation is still set through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.cardview_dark_background));
        }
        ViewCompat.setElevation(actionBar, getResources().getDimension(R.dimen.margin_4dp));

        adapter = new LinkedAccountsAdapter();
        adapter.setListener(this);
        listLinkedAccounts.setAdapter(adapter);
    }

    @Override
    public void showLinkedAccounts(List<LinkedSocial> items) {
        // The null check is needed because the dialog exists only after showProgressDialog has
        // run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        adapter.setItems(items);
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
    public void onSocialClicked(View view, final LinkedSocial social) {
        if (social.isConnected) {
            DialogHelper.showConfirmDialog(this, "", getString(R.string.label_unlink, social.platformName), getString(R.string.label_sign_out), getString(R.string.label_cancel), null, new DataClickListener<LinkedSocial>(social) {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button acts; any other choice leaves the account linked
                    // and shows no progress dialog.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            showProgressDialog();
                            presenter.unlink(getData());
                            break;
                    }
                }
            });
        } else {
            showProgressDialog();
            presenter.link(social);
        }
    }

    @Override
    public void onSocialLinked(LinkedSocial social) {
        // Do nothing
    }

    @Override
    public void onSocialUnlinked(LinkedSocial social) {
        // Do nothing
    }

    @Subscribe
    public void handleSocialConnectEvent(SocialConnectEvent event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Removing the event from the sticky store stops it being delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);

        // Any other result only dismisses the dialog.
        switch (event.result) {
            case SUCCESS:
                adapter.updateConnection(event.socialNetwork, event.action);
                logSocialAnalytics(event);
                break;
            case ERROR:
                Toast.makeText(LinkedAccountsActivity.this, getString(R.string.message_error_local), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void logSocialAnalytics(SocialConnectEvent event) {
        Bundle props = new Bundle();
        // For actions other than CONNECT and DISCONNECT the bundle stays empty, but the event is
        // still tracked. For example, CONNECT on a network whose string form is Instagram stores
        // the key "Linked to Instagram" with the value "Yes".
        switch (event.action) {
            case CONNECT:
                props.putString("Linked to " + event.socialNetwork, "Yes");
                break;
            case DISCONNECT:
                props.putString("Linked to " + event.socialNetwork, "No");
                break;
        }

        AnalyticsEvent analyticsEvent = new AnalyticsEvent("", props);
        Analytics.getInstance().track(analyticsEvent);
    }

    protected void showProgressDialog() {
        // Each call makes a new indeterminate, non-cancelable dialog and stores it in the
        // inherited field that the hide paths dismiss. Its content is then replaced with the
        // loading layout over a transparent background.
        progressDialog = ProgressDialog.show(LinkedAccountsActivity.this, null, null, true, false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_loading);
    }

    @OnClick(R.id.icon_action_close)
    public void onBackClicked() {
        // The presenter decides what closing does; the activity does not finish itself here.
        presenter.handleBack();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the close icon, and super.onBackPressed is
        // not called.
        onBackClicked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the bus registration in initViews.
        EventBus.getDefault().unregister(this);
    }

}
