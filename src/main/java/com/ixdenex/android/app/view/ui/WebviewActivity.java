/*
 * Shows a web page under a title bar. initViews wraps the bound WebView and progress bar in a
 * WebviewView, builds a SocialCallbackHandler on a main-thread Handler, and gives both to a new
 * presenter. initData then reads the "title" and "url" intent extras, shows the title and asks
 * that presenter to load the URL. Both the on-screen back icon and the system back key go through
 * the presenter's handleBack.
 */
package com.ixdenex.android.app.view.ui;

import android.os.Handler;
import android.os.Looper;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.WebviewPresenter;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.web.WebviewView;
import com.ixdenex.android.app.view.BaseViewActivity;

@ScreenLayout(layout = R.layout.screen_webview)
public class WebviewActivity extends BaseViewActivity {

    @BindView(R.id.panel_action_bar)
    public View actionBar;
    @BindView(R.id.label_screen_title)
    public TextView labelTitle;
    @BindView(R.id.web_view)
    public WebView web;
    @BindView(R.id.progress_loading)
    public ProgressBar webLoadingDialog;

    // Presenter
    public WebviewPresenter presenter;

    @Override
    public void initViews() {
        // A handler on the main looper, so anything posted through it runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        WebviewView webviewView = new WebviewView(this, web, webLoadingDialog);
        SocialCallbackHandler socialCallbackHandler = new SocialCallbackHandler(this, handler);
        presenter = new WebviewPresenter(webviewView, socialCallbackHandler);
        attach(presenter);
    }

    @Override
    public void initData() {
        // The launching intent must carry extras, because getExtras() returns null without them
        // and this chain would throw; a missing "title" key only yields null text.
        String title = getIntent().getExtras().getString("title");
        labelTitle.setText(title);
        String url = getIntent().getExtras().getString("url");
        // This relies on initViews having already created the presenter.
        presenter.loadUrl(url);

        // getDimension returns the dimension resource in pixels for the current screen density.
        ViewCompat.setElevation(actionBar, getResources().getDimension(R.dimen.margin_4dp));
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        presenter.handleBack();
    }

    /**
     * Overriding the system back key sends it down the same path as the back icon, so the
     * presenter decides what back does instead of the activity simply finishing.
     */
    @Override
    public void onBackPressed() {
        onBackClicked();
    }
}
