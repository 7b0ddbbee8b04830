/*
 * Shows a web page in the app: the screen title and the URL come from the launching intent's
 * extras, and loading and back navigation go through a WebPresenter built from a WebPageLoader and
 * an AnalyticsTracker. initLayout must run before initPresenter, because the loader receives the
 * bound web view and progress bar, which are null until ButterKnife.bind has run.
 */
package com.ixdenex.android.app.view.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.app.presenter.WebPresenter;
import com.ixdenex.android.app.model.web.AnalyticsTracker;
import com.ixdenex.android.app.model.web.WebPageLoader;
import com.ixdenex.android.app.view.BaseViewActivity;

public class WebviewActivity extends BaseViewActivity {
    @Bind(R.id.label_screen_title)
    public TextView labelTitle;
    @Bind(R.id.web_view)
    public WebView web;
    @Bind(R.id.progress_loading)
    public ProgressBar webLoadingDialog;

    public WebPresenter presenter;

    @Override
    public void initLayout() {
        setContentView(R.layout.screen_webview);
        ButterKnife.bind(this);
    }

    @Override
    public void initPresenter() {
        // A handler on the main looper makes work the tracker posts run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        WebPageLoader loader = new WebPageLoader(this, web, webLoadingDialog);
        AnalyticsTracker tracker = new AnalyticsTracker(this, handler);

        presenter = new WebPresenter(loader, tracker);
        attachPresenter(presenter);
    }

    @Override
    public void loadWebPage() {
        // getExtras() returns null for an intent without extras, so launching this screen without
        // "title" and "url" fails here.
        String title = getIntent().getExtras().getString("title");
        labelTitle.setText(title);

        String uri = getIntent().getExtras().getString("url");
        presenter.loadUrl(uri);
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        presenter.goBack();
    }

    /**
     * The system back key takes the same presenter path as the on-screen back icon instead of
     * finishing the activity directly.
     */
    @Override
    public void onBackPressed() {
        onBackClicked();
    }
}
