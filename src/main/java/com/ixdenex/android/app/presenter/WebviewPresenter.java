package com.ixdenex.android.app.presenter;

import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.web.WebviewView;
import com.ixdenex.android.app.view.LifecycleComponent;

/**
 * The web page screen: opens the page it is given; back goes one page back, and closes the screen
 * on the first page.
 */
public class WebviewPresenter implements LifecycleComponent {

    private final WebviewView view;
    private final SocialCallbackHandler callbackHandler;

    public WebviewPresenter(WebviewView view, SocialCallbackHandler callbackHandler) {
        this.view = view;
        this.callbackHandler = callbackHandler;
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void handleBack() {
        if (!view.goBack()) {
            callbackHandler.navigateBack();
        }
    }
}
