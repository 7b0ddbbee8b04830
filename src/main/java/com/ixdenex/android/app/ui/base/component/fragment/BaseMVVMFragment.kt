package com.ixdenex.android.app.ui.base.component.fragment

import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import errors.ErrorCodes
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showCenterToast
import com.ixdenex.android.app.data.util.showCustomToast
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment2
import com.ixdenex.android.mvvm.BaseViewModel
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.navigation.ActivityResultListener
import social.nav.SocialNavigator

/**
 * Base fragment
 */
abstract class BaseMVVMFragment<VB : androidx.viewbinding.ViewBinding> : BaseFragment2<VB>() {

    /**
     * The default [ErrorMessageMapper] instance for use.
     */
    protected val defaultErrorMessageProvider: ErrorMessageMapper by lazy { ErrorMessageMapper(requireContext()) }

    private var progressDialog: ProgressDialog? = null

    private var alertDialog: AlertDialog? = null

    /**
     * Each listener receives every result forwarded from onActivityResult.
     */
    private val activityResultListeners = mutableListOf<ActivityResultListener>()

    /**
     * Connect observers from this fragment to an [BaseViewModel] to display
     * the appropriate error messages upon error.
     */
    protected fun connectErrorEventFrom(
        viewModel: BaseViewModel<*>,
        errorHandler: (Throwable, String) -> Unit = { throwable, _ ->
            handleCommonErrors(throwable)
        },
    ) {
        // Uses viewLifecycleOwner, so call only once the view exists; observation stops when the
        // view is destroyed.
        viewModel.errorEvents.observe(viewLifecycleOwner, OneTimeEventObserver { throwable ->
            dismissProgressDialog()
            // The loading dialog is already closed here. The default handler ignores this message
            // and maps the throwable again in handleCommonErrors.
            val message = defaultErrorMessageProvider.messageForThrowable(throwable)
            errorHandler(throwable, message)
        })
    }

    protected fun displaySignUp(source: Source? = null) {
        SocialNavigator.openSocialLandingFromFragment(fragment = this, source = source)
    }

    /**
     * Dismisses any active alert dialogs.
     */
    private fun dismissAlertDialog() {
        alertDialog?.dismiss()
    }

    /**
     * Dismisses any active loading dialogs.
     */
    override fun dismissProgressDialog() {
        // Clearing the reference makes the next displayLoadingDialog build a new dialog.
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    /**
     * Display an alert message (with optional actions) to the user.
     * Only shown while the view is at least resumed.
     *
     * @param title the optional alert dialog title
     * @param message the optional alert dialog message
     * @param onClickListener the optional click listener
     */
    protected fun displayAlertMessage(
        title: String? = null,
        message: String? = null,
        onClickListener: DialogInterface.OnClickListener? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null,
    ) {
        // The previous alert is closed even when the new one is skipped below.
        dismissAlertDialog()
        // Below RESUMED the message is dropped, not queued.
        if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            alertDialog = IxdenexDialogUtils.alertWithCallbacks(
                activity,
                title,
                message,
                onClickListener,
                onDismissListener,
            )
        }
    }

    /**
     * The same alert as [displayAlertMessage], with plain callbacks for the OK button and for
     * dismissal.
     */
    protected fun showMessageDialog(
        title: String? = null,
        message: String? = null,
        onClick: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
    ) {
        displayAlertMessage(
            title,
            message,
            onClick?.let { DialogInterface.OnClickListener { _, _ -> it() } },
            onDismiss?.let { DialogInterface.OnDismissListener { _ -> it() } },
        )
    }

    /**
     * Display a custom / positive / negative alert message (with optional actions) to the user.
     *
     * @param title the optional alert dialog title
     * @param message the optional alert dialog message
     * @param positiveLabel the label of the positive action button
     * @param negativeLabel the label of the negative action button
     * @param cancelable the flag to determine if the dialog is cancelable
     * @param onClickListener the optional listener for clicking any actions
     */
    open fun displayConfirmationMessage(
        title: String? = null,
        message: String? = null,
        positiveLabel: String? = getString(R.string.label_ok),
        negativeLabel: String? = getString(R.string.label_cancel),
        neutralLabel: String? = null,
        cancelable: Boolean = false,
        customView: View? = null,
        onClickListener: DialogInterface.OnClickListener? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null,
    ){
        // Unlike displayAlertMessage, this shows regardless of lifecycle state.
        dismissAlertDialog()
        alertDialog = IxdenexDialogUtils.confirmWithView(
            activity,
            title,
            message,
            positiveLabel,
            negativeLabel,
            neutralLabel,
            cancelable,
            customView,
            onClickListener,
            onDismissListener,
        )
    }

    /**
     * Display a loading dialog.
     * If neither [title] nor [message] is specified, the global loading view will be displayed.
     *
     * @param title the optional loading dialog title
     * @param message the optional loading dialog message
     * @param indeterminate the flag to determine if the loading dialog should be indeterminate
     * @param cancelable the flag to determine if the loading dialog should be cancelable
     */
    protected fun displayLoadingDialog(
        title: String? = null,
        message: String? = null,
        indeterminate: Boolean = false,
        cancelable: Boolean = false,
    ) {
        // A showing dialog only gets its message replaced; other arguments are ignored.
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(message)
        } else {
            progressDialog = ProgressDialog.show(
                ContextThemeWrapper(context, R.style.NewIxdenexTheme_AlertDialog),
                title,
                message,
                indeterminate,
                cancelable,
            )
            // With neither text, the stock view becomes dialog_loading on a transparent window.
            if (title == null && message == null) {
                progressDialog?.window?.setBackgroundDrawableResource(R.color.transparent)
                progressDialog?.setContentView(R.layout.dialog_loading)
            }
        }
    }

    protected fun displayCenterToast(text: String, centered: Boolean = false) {
        requireContext().showCustomToast(text, requireActivity(), showIcon = centered)
    }

    protected fun copyText(text: String) {
        requireContext().getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(null, text))
        requireContext().showToast(text)
    }

    protected fun shareText(text: String) {
        requireContext().showCenterToast(text, requireActivity())
    }

    protected fun getErrorMessage(error: Int) = defaultErrorMessageProvider.messageForErrorCode(error)

    open fun getErrorMessageFor(throwable: Throwable) = defaultErrorMessageProvider.messageForThrowable(throwable)

    open fun handleCommonErrors(
        throwable: Throwable,
        overrideUiWithErrorCode: Array<Pair<Int, (String) -> Unit>> = emptyArray(),
        overrideFallbackUi: ((String) -> Unit)? = null,
    ) {
        // Priority: a matching code override, then sign-up codes, then the fallback, then a plain
        // alert.
        val message = getErrorMessageFor(throwable)
        // Only a BaseDomainException carries a code; any other throwable goes straight to the
        // fallback or the alert.
        val errorCode = (throwable as? BaseDomainException)?.code

        // The first pair with a matching code wins; later duplicates are ignored.
        val overrideAction = errorCode?.let { code ->
            overrideUiWithErrorCode.firstOrNull { errorPair ->
                errorPair.first == code
            }
        }

        if (overrideAction != null) {
            overrideAction.second(message)
        } else {
            // The sign-up redirect does not show the mapped message.
            if (errorCode != null && ErrorCodes.requiresSignUp(errorCode)) {
                displaySignUp()
            } else {
                if (overrideFallbackUi != null){
                    overrideFallbackUi(message)
                }else{
                    displayAlertMessage(message = message)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then each listener in the order added.
        activityResultListeners.forEach { listener ->
            listener.onActivityResult(requestCode, resultCode, data)
        }
    }
}
