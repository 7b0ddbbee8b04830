/*
 * Runs the Instagram login inside a full-screen WebView dialog and reports the outcome to an
 * InstagramAuthListener. onCreate loads the authorization page hidden, shows it once a page
 * finishes, and watches every navigation. A redirect to the configured redirect URI yields an
 * authorization code, which exchangeAuthCode trades for a short-lived token;
 * exchangeForLongLivedToken then trades that token for a long-lived one and saves it in
 * InstagramTokenStore. Error pages are detected by reading each finished page's markup through a
 * JavaScript bridge. Every success or failure path both notifies the listener and dismisses the
 * dialog.
 */
package instagram;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.ixdenex.android.R;
import com.ixdenex.android.app.data.util.InstagramConfigKt;
import com.ixdenex.android.app.data.util.LogExtensionsKt;
import com.ixdenex.android.app.util.DeviceUtils;
import com.ixdenex.android.app.util.ValueRunnable;
import com.ixdenex.android.app.util.Dimension;
import com.ixdenex.android.domain.entity.social.accounts.InstagramToken;
import com.ixdenex.android.domain.error.AuthenticationFailException;
import com.ixdenex.android.domain.error.NoConnectionException;

import api.endpoints.InstagramAuthApi;
import app.callback.BoundResponseHandler;
import logging.Logger;

import java.util.Map;

public class InstagramAuthDialog extends Dialog
        implements DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {
    /**
     * Navigating to this exact page counts as the user backing out: the listener gets onCancelled
     * and the dialog closes.
     */
    private final String manageAccessUrl = "https://www.instagram.com/accounts/manage_access";
    private final String authUrl;
    /**
     * The two services are used in sequence: the short-lived one turns the code into a token, and
     * the long-lived one upgrades that token.
     */
    private final InstagramAuthApi shortLivedTokenService;
    private final InstagramAuthApi longLivedTokenService;
    private final InstagramAuthListener listener;
    private WebView webView;
    /**
     * Set in onCreate and read by the URL callbacks, which can only run after onCreate has created
     * the WebView.
     */
    private String redirectUri;

    public InstagramAuthDialog(Context context, String authUrl, InstagramAuthApi shortLivedTokenService, InstagramAuthApi longLivedTokenService,
                               InstagramAuthListener listener) {
        super(context);
        this.authUrl = authUrl;
        this.shortLivedTokenService = shortLivedTokenService;
        this.longLivedTokenService = longLivedTokenService;
        this.listener = listener;
        // A cancel of the dialog, for example through cancel(), reaches onCancel and so
        // listener.onCancelled. The plain dismiss() calls elsewhere trigger only onDismiss, so
        // they never also report a cancel.
        setOnDismissListener(this);
        setOnCancelListener(this);
    }

    private void exchangeForLongLivedToken(String shortLivedToken) {
        LogExtensionsKt.logError(this, "Token received");

        // On failure the listener receives the raw HTTP status code, whereas the other paths send
        // an app error code. A success without a token counts as an authentication failure.
        longLivedTokenService.fetchInstagramToken(getContext().getString(R.string.instagram_client_secret),
                shortLivedToken, new BoundResponseHandler<InstagramToken>() {
            @Override
            public void onFailure(int requestCode, int statusCode, JsonObject response,
                                  Throwable throwable) {
                listener.onError(statusCode);
                InstagramAuthDialog.this.dismiss();
            }

            @Override
            public void onSuccess(int requestCode, InstagramToken response,
                                  Map<String, String> errors) {
                if (response != null && response.getToken() != null) {
                    // Saved before onSuccess, so the listener can read the token from the store at
                    // once.
                    InstagramTokenStore.getInstance().setAccessToken(response.getToken());
                    listener.onSuccess();
                    InstagramAuthDialog.this.dismiss();
                } else { // there must be something wrong with the response
                    listener.onError(AuthenticationFailException.INSTANCE.getCode());
                    InstagramAuthDialog.this.dismiss();
                }
            }
        });
    }

    private void exchangeAuthCode(String url) {
        // Takes everything after the last '=', so the code must be the URL's final parameter. For
        // example, a URL ending in ?code=AQB12#_ gives AQB12#_, which is trimmed below to AQB12.
        String code = url.substring(url.lastIndexOf("=") + 1);
        // Strips the trailing #_ that can follow the code in the redirect.
        if (code.endsWith("#_")) {
            code = code.substring(0, code.lastIndexOf("#_"));
        }
        Context context = getContext();
        shortLivedTokenService.requestInstagramAuth(code, InstagramConfigKt.getInstagramClientId(context),
                InstagramConfigKt.getInstagramClientSecret(context), redirectUri,
                new BoundResponseHandler<String>() {
                    @Override
                    public void onFailure(int requestCode,
                                          int statusCode, JsonObject response, Throwable throwable) {
                        listener.onError(AuthenticationFailException.INSTANCE.getCode());
                        InstagramAuthDialog.this.dismiss();
                    }

                    @Override
                    public void onSuccess(int requestCode, String accessToken,
                                          Map<String, String> errors) {
                        // A successful call with no token is treated as a failure instead of
                        // passing null on.
                        if (accessToken == null) {
                            listener.onError(AuthenticationFailException.INSTANCE.getCode());
                            InstagramAuthDialog.this.dismiss();
                        } else {
                            InstagramAuthDialog.this.exchangeForLongLivedToken(accessToken);
                        }
                    }
                });
    }

    /**
     * Gives the touched view focus if it lacks it, and returns false so the touch is not consumed
     * and the WebView still handles it.
     */
    private static boolean requestFocusOnTouch(View v, MotionEvent event) {
        if (!v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.log("Cancelled");
        listener.onCancelled();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        redirectUri = InstagramConfigKt.getInstagramRedirectUrl(getContext());
        webView = new WebView(getContext()) {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                // a NullPointerException from the platform is only printed
                try {
                    super.onWindowFocusChanged(hasWindowFocus);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The name must match window.HTMLOUT in the script that onPageFinished injects.
        webView.addJavascriptInterface(new HtmlOutInterface(), "HTMLOUT");

        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setOnTouchListener(InstagramAuthDialog::requestFocusOnTouch);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.log("Console: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every finished page and sends the whole document markup to
                // HtmlOutInterface.processHTML, so error pages can be detected.
                view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

                // Reveals the WebView, which onCreate hid until a page had loaded.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogExtensionsKt.logError(this, "onReceivedError: " + errorCode + " = " + description + "//" + failingUrl);
                // Dismisses before notifying, the reverse of the other paths. Error code -2 maps
                // to a no-connection code, and any other code maps to authentication failure.
                InstagramAuthDialog.this.dismiss();
                if (errorCode == -2) { // host lookup failed
                    listener.onError(NoConnectionException.INSTANCE.getCode());
                } else {
                    listener.onError(AuthenticationFailException.INSTANCE.getCode());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogExtensionsKt.logError(this, "URL: " + url);
                // Redirect URLs are handled here and never loaded in the WebView.
                if (url.startsWith(redirectUri)) {
                    if (url.contains("error")) { // the redirect carries an error
                        listener.onError(AuthenticationFailException.INSTANCE.getCode());
                        InstagramAuthDialog.this.dismiss();
                    } else {
                        InstagramAuthDialog.this.exchangeAuthCode(url);
                    }
                    return true;
                }
                if (url.equals(manageAccessUrl)) {
                    listener.onCancelled();
                    InstagramAuthDialog.this.dismiss();
                    return true;
                }
                // Any other URL is loaded in this same WebView rather than an outside browser, and
                // returning true stops the default handling of it.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setVisibility(View.GONE);
        webView.loadUrl(authUrl);

        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(webView);
        setContentView(layout);
        // Removes the window background, and the next lines size the window to the full screen
        // dimensions from DeviceUtils.
        getWindow().setBackgroundDrawable(null);

        Dimension dimension = DeviceUtils.getScreenSize(getContext());
        getWindow().setLayout(dimension.getWidth(), dimension.getHeight());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.log("Dismissed");
    }

    /**
     * Bridge object that the page script calls; its method is callable from the page only because
     * of the JavascriptInterface annotation.
     */
    class HtmlOutInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            // Hands the markup to a Handler created on the calling thread. The check itself is a
            // plain substring search for error_message.
            new Handler().post(new ValueRunnable<String>(html) {

                private void handleError(String s) {
                    LogExtensionsKt.logError(this, s);
                    listener.onError(AuthenticationFailException.INSTANCE.getCode());
                    InstagramAuthDialog.this.dismiss();
                }

                @Override
                public void run() {
                    String html = getValue();
                    if (html.contains("error_message")) {

                        // Posted through the WebView so the listener call and dismiss run on the
                        // UI thread.
                        webView.post(() -> handleError(html));
                    }
                }
            });
        }
    }
}
