/*
 * Shows the URL passed as a navigation argument in an embedded WebView. If the device has no
 * WebView feature, it hands the URL to an external browser instead. WebViewController supplies the
 * page and Chrome clients, and their callbacks reach WebViewViewModel through the two listener
 * objects below. The view model answers with one-time WebViewAction events and a view state that
 * switches between the page and an error text. The WebView is created lazily once per fragment and
 * is moved into each new view hierarchy, so it keeps its history when the view is recreated and is
 * destroyed only in onDestroy.
 */
package com.ixdenex.android.app.ui.screen.web

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.event2.OneTimeEventObserver
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickAction
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.util.DialogUtils
import com.ixdenex.android.mvvm.Fail
import app.ui.binding.WebviewBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class WebviewFragment : Hilt_WebviewFragment<WebviewBinding>() {
    private val args by navArgs<WebviewFragmentArgs>()
    private val url by lazy { args.url }
    private val viewModel by viewModels<WebViewViewModel>()
    private val webLoadHandler by lazy {
        WebViewController()
    }

    /**
     * If the WebView constructor throws, the error dialog is shown and the value stays null; every
     * later use goes through ?. so the screen remains without a page.
     */
    private val webView by lazy {
        try {
            WebView(requireContext())
        } catch (e: Throwable) {
            showWebViewError(e)
            null
        }
    }

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is created; the picked URIs, an empty list when the user cancels, are
     * passed to the chrome client.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            webLoadHandler.chromeClient.deliverFiles(uris)
        }

    /**
     * Forwards the page client's URL override, page finish and load error callbacks to the view
     * model, which decides each outcome.
     */
    private val webClientListener: WebPageClient.PageListener by lazy {
        object: WebPageClient.PageListener {
            override fun shouldOverrideUrl(view: WebView?, link: String?): Boolean {
                return viewModel.shouldOverrideUrlLoading(link)
            }

            override fun onPageLoaded(view: WebView?, link: String?) {
                viewModel.onPageFinished()
            }

            override fun onPageError(errorCode: Int, description: String?) {
                viewModel.showLoadError(errorCode, description)
            }
        }
    }

    private val chromeClientListener: FileChooserChromeClient.ChromeClientListener by lazy {
        object: FileChooserChromeClient.ChromeClientListener {
            override fun onTitleReceived(title: String?) {
                viewModel.onTitleReceived(title.orEmpty())
            }

            /**
             * Returning true reports that the chooser request was handled; the picker accepts any
             * MIME type and several files.
             */
            override fun onFileChooserRequested(): Boolean {
                filePickerLauncher.launch("*/*")
                return true
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> WebviewBinding
        get() = WebviewBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate continues after this call, so the view model and listeners are still set up
        // whether or not a browser was found.
        if (!requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
            openInExternalBrowser()
        }
        viewModel.setArgs(args)
        webLoadHandler.setListeners(webClientListener, chromeClientListener)
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDestroy() {
        // The WebView outlives the fragment's view, so it is released together with the fragment.
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed with the view; back first walks
        // the web history and only pops the screen when none is left.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (webView?.canGoBack() == true) {
                // Navigate backward to the last viewed web page.
                webView?.goBack()
            } else {
                doWithActivityNavController {
                    navController -> navController.popBackStack()
                }
            }
        }
        // Null when WebView creation failed, in which case no page is attached or loaded.
        webView?.let { setupWebView(it) }
        binding.toolbar.setNavigationOnClickListener {
            doWithActivityNavController { navController -> navController.popBackStack() }
        }
        binding.actionReload.setClickAction {
            webView?.let { webLoadHandler.reloadOrRestore(it) }
        }
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is WebViewAction.LoadUrl -> {
                    webView?.let { webView -> webLoadHandler.loadUrl(webView, it.url) }
                }
                is WebViewAction.OpenEmailIntent -> {
                    DialogUtils.composeEmail(requireActivity(), it.email, it.title)
                }
                is WebViewAction.OpenMarketIntent -> {
                    // The screen is popped after the market intent starts, so returning does not
                    // land on this page.
                    startActivity(it.intent)
                    doWithActivityNavController { navController ->
                        navController.popBackStack()
                    }
                }
                is WebViewAction.OpenDeepLink -> {
                    // Deep link routing waits until the fragment is resumed, so requireActivity is
                    // called while it is attached and in the foreground.
                    lifecycleScope.launchWhenResumed {
                        AppDeepLinkRouter().handleBannerDeeplink(requireActivity(), it.deeplinkUri)
                    }
                }
            }
        })
        // INVISIBLE keeps the WebView's layout space while the error text is shown; the title is
        // applied whenever the state carries a value, including on failure.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            webView?.visibility = if (state is Fail) View.INVISIBLE else View.VISIBLE
            binding.errorText.visibility = if (state is Fail) View.VISIBLE else View.GONE
            state.value?.let {
                binding.labelScreenTitle.text = it.title
            }
            if (state is Fail) {
                // The error message is rendered as HTML: API 24 and later use the flags overload,
                // older releases the single-argument form.
                binding.errorText.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(state.error.message, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(state.error.message)
                }
            }
        }
    }

    private fun openInExternalBrowser() {
        Intent(Intent.ACTION_VIEW).apply {
            setData(Uri.parse(url))
            // The browser starts and the screen pops only when some activity resolves the intent;
            // otherwise nothing happens and the fragment stays.
            if (resolveActivity(requireContext().packageManager) != null) {
                requireActivity().startActivity(this)
                doWithActivityNavController { navController ->
                    navController.popBackStack()
                }
            }
        }
    }

    private fun setupWebView(webView: WebView) {
        // Move the lazily created WebView into this view hierarchy, right after the first child.
        (this.webView?.parent as? ViewGroup)?.removeView(this.webView)
        binding.root.addView(this.webView, 1)

        (webView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // A size of 0 means match constraints, so the WebView fills the space from the app
            // bar's bottom to the parent's bottom and edges.
            width = 0
            height = 0
            topToBottom = R.id.appbar
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }.also { webView.layoutParams = it }

        webView.webViewClient = webLoadHandler.webViewClient
        webView.webChromeClient = webLoadHandler.chromeClient
        // JavaScript and DOM storage are on, and file and content URIs may load, but file URLs
        // cannot reach other files or origins; scripts may open windows without a user gesture.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            javaScriptCanOpenWindowsAutomatically = true
        }
    }

    private fun showWebViewError(e: Throwable) {
        // The dialog cannot be cancelled, so the OK action, which pops this screen, is the only
        // way out of it.
        val dialog = CommonDialog.create(
            title = getString(R.string.label_upload_failure_dialog_title),
            message = getErrorMessageFor(e),
            primaryAction = getString(R.string.label_button_ok),
            image = R.drawable.ic_feedback_failed,
            cancelable = false
        )
        dialog.setOnPrimaryAction { findNavController().popBackStack() }
        dialog.showIfNeeded(childFragmentManager)
    }
}
