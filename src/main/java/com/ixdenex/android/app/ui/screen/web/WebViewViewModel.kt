/*
 * Drives a WebView screen. setArgs emits the first LoadUrl effect. shouldOverrideUrlLoading sends
 * each navigation either to an effect or back to the WebView. Title and error callbacks update a
 * title view state that is exposed as LiveData.
 */
package com.ixdenex.android.app.ui.screen.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.ixdenex.android.R
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URISyntaxException
import javax.inject.Inject

@HiltViewModel
class WebViewViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val urlTransform: UrlTransformer,
) :
    BaseViewModel<WebViewAction>() {

    /**
     * Lets onTitleReceived prefer a caller-supplied title; it stays null until setArgs runs.
     */
    private var args: WebviewFragmentArgs? = null

    private val viewState = MutableViewStateFlow<WebViewTitle>()
    val viewStateLiveData: LiveData<ViewState<WebViewTitle>> = viewState.asLiveData()

    fun showLoadError(errorCode: Int, message: String?) {
        // The message is HTML: for example, code -2 yields a paragraph with "Error Code: -2"
        // followed by a paragraph with the message. trimIndent strips the source indentation.
        val error = Throwable(
            """
                    <p><b>Error Code:</b> $errorCode</p>
                    <p><b>Message:</b> $message</p>
                """.trimIndent()
        )
        val viewState: WebViewTitle = WebViewTitle(title = appContext.getString(R.string.label_error))
        this.viewState.fail(error, viewState)
    }

    fun onPageFinished() {
        // Re-applies the last stored title only when one exists.
        viewState.value.value?.let { previousState ->
            this.viewState.update { previousState }
        }
    }

    fun shouldOverrideUrlLoading(url: String?): Boolean {
        // Loading is set before any check, so even URLs left to the WebView mark loading and keep
        // the current title.
        viewState.setLoading(viewState.value.value)
        if (url == null) return false
        if (url == "https://shortvideo.example/terms" ||
            url == "https://shortvideo.example/guidelines" ||
            url == "https://shortvideo.example/privacy" ||
            url == "https://shortvideo.example/eula"
        ) {
            return false
        } else if (url.startsWith("mailto:")) {
            val email = url.substring(url.indexOf(":") + 1)
            val title = appContext.getString(R.string.label_setting_feedback)
            emitEffect { WebViewAction.OpenEmailIntent(email, title) }
            return true
        } else if (url.startsWith(appContext.getString(R.string.scheme_deeplink))
            || url.contains(appContext.getString(R.string.scheme_web_domain))
            || url.contains(appContext.getString(R.string.scheme_network_url_deeplink))
            || url.startsWith(appContext.getString(R.string.domain_prefix))
        ) {
            emitEffect { WebViewAction.OpenDeepLink(Uri.parse(url)) }
            return true
        } else if (url.startsWith("market://") || url.startsWith("intent://")) {
            return try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                // Emits only when an activity can handle the intent. The URL is consumed either
                // way.
                if (intent.resolveActivity(appContext.packageManager) != null) {
                    emitEffect { WebViewAction.OpenMarketIntent(intent) }
                }
                true
            } catch (exc: ActivityNotFoundException) {
                emitError { exc }
                true
            } catch (exc: URISyntaxException) {
                emitError { exc }
                true
            }
        } else if (url.startsWith(appContext.getString(R.string.scouted_url))) {
            // The URL is rewritten and reloaded through an effect instead of continuing the
            // original navigation.
            val transformedUrl = urlTransform.transform(url)
            emitEffect { WebViewAction.LoadUrl(transformedUrl) }
            return true
        }
        return false
    }

    fun onTitleReceived(title: String) {
        viewState.update {
            val argsTitle = args?.title
            // A non-blank argument title wins; with args title Help, the page title is ignored.
            if (argsTitle.isNullOrBlank()) WebViewTitle(title) else WebViewTitle(argsTitle)
        }
    }

    fun setArgs(args: WebviewFragmentArgs) {
        this.args = args
        emitEffect { WebViewAction.LoadUrl(urlTransform.transform(args.url)) }
    }
}
