/*
 * Lists the social networks for a LinkedAccountsView and passes link and unlink requests straight
 * to the SocialLinkManager. The account list arrives through a manager callback and is posted
 * through the callback handler before it reaches the view.
 */
package com.ixdenex.android.app.presenter;

import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.pojo.LinkedSocial;
import com.ixdenex.android.app.model.social.SocialLinkManager;
import com.ixdenex.android.app.view.LifecycleComponent;

import java.util.List;

/**
 * The linked accounts screen: lists the networks with their link state, and links or unlinks one.
 */
public class LinkedAccountsPresenter implements LifecycleComponent {

    public interface LinkedAccountsView {
        void showLinkedAccounts(List<LinkedSocial> items);

        void showLoading();

        void hideLoading();

        void onSocialLinked(LinkedSocial social);

        void onSocialUnlinked(LinkedSocial social);
    }

    private final SocialLinkManager linkManager;
    private final SocialCallbackHandler callbackHandler;
    private LinkedAccountsView view;

    public LinkedAccountsPresenter(SocialLinkManager linkManager, SocialCallbackHandler callbackHandler) {
        this.linkManager = linkManager;
        this.callbackHandler = callbackHandler;
    }

    /** Shows the networks once their link state is known. */
    public void attachView(final LinkedAccountsView view) {
        this.view = view;
        // Unlike the other entry points, this one has no null check: the view passed in must not
        // be null.
        view.showLoading();
        linkManager.loadAccounts(new SocialLinkManager.AccountsCallback() {
            @Override
            public void onAccountsLoaded(final List<LinkedSocial> accounts) {
                // The field is read again inside the posted Runnable rather than the captured
                // parameter, so a view detached by onDestroy in the meantime receives nothing.
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LinkedAccountsPresenter.this.view != null) {
                            LinkedAccountsPresenter.this.view.showLinkedAccounts(accounts);
                        }
                    }
                });
            }
        });
    }

    public void link(LinkedSocial social) {
        linkManager.link(social);
    }

    public void unlink(LinkedSocial social) {
        linkManager.unlink(social);
    }

    public void handleBack() {
        callbackHandler.navigateBack();
    }

    @Override
    public void onDestroy() {
        // Clearing the view here is what makes the posted account list get dropped once the screen
        // is gone.
        view = null;
    }
}
