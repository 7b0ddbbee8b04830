/*
 * Base for presenter-driven navigation screens that inflates the layout named by the class's
 * ScreenLayout annotation and derives window flags from its state. It wires the presenter to this
 * fragment's lifecycle and to an activity-shared ActivityResultViewModel, and turns each value
 * posted there into an onActivityResult call. On resume it marks itself displayed and on pause
 * hidden, forwarding both to a BaseNavigationPresenter. It also owns one loading dialog and fans
 * permission results out to registered handlers.
 */
package com.ixdenex.android.app.ui.base.component.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.ui.annotation.ScreenLayout
import com.ixdenex.android.R
import app.common.args.RequestArgs
import com.ixdenex.android.app.data.util.showCustomToast
import com.ixdenex.android.app.ui.common.annotation.State
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.toBundle
import app.errors.ErrorMessageMapper
import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter
import app.navigation.ActivityResultListener
import navigation.NavigationHost
import app.navigation.PermissionResultHandler
import ui.navigation.BaseNavigationPresenter
import timber.log.Timber

abstract class BaseNavFragment<T : WeakRefViewPresenter<V>, V : BaseView> :
    BaseNavViewFragment<T, V>(), LifecycleObserver,
    NavigationHost {
    /**
     * At most one loading dialog at a time; null when none is showing.
     */
    private var progressDialog: ProgressDialog? = null

    private var menuVisible = false
    private var resumePending = false
    private var displayPending = false

    /**
     * Defaults apply until inflateView reads the annotation: WINDOWED_WITH_NAV gives windowed
     * true, fullscreenWithNav false and withNavBar true, while a state outside the three named
     * ones sets all three false.
     */
    protected var windowed = true
    protected var fullscreenWithNav = true
    protected var withNavBar = true
    private var notifyPresenterOnDisplay = true

    /**
     * Activity-scoped, so every BaseNavFragment in the same activity shares this instance and sees
     * each result posted to it.
     */
    private val sharedViewModel: ActivityResultViewModel by activityViewModels()
    private val errorMessageProvider by lazy { ErrorMessageMapper(requireContext()) }

    private var displayState = DisplayState.GONE

    override fun inflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read from the runtime class; when it is absent, inflation fails with InflateException
        // rather than falling back to a default layout.
        val screenLayout = javaClass.getAnnotation(ScreenLayout::class.java)
        return if (screenLayout != null) {
            val view = inflater.inflate(screenLayout.resourceLayout, container, false)
            windowed =
                screenLayout.state == State.WINDOWED || screenLayout.state == State.WINDOWED_WITH_NAV
            fullscreenWithNav = screenLayout.state == State.FULLSCREEN_WITH_NAV
            withNavBar = screenLayout.state == State.FULLSCREEN_WITH_NAV ||
                    screenLayout.state == State.WINDOWED_WITH_NAV
            view
        } else {
            throw InflateException()
        }
    }

    protected open fun onPrepare(arguments: Bundle?) {}

    /** Like [onPrepare], with the saved state (null on a first start). */
    protected open fun onPrepareView(savedInstanceState: Bundle?) {}

    /**
     * Both hooks run before super.onCreate, which creates the presenter and calls its onStart, so
     * they can read arguments and saved state but must not touch presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        onPrepare(arguments)
        onPrepareView(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onViewInflated() {
    }

    abstract fun providePresenter(): T

    abstract fun provideInternalView(): V

    /**
     * A BaseNavigationPresenter also gets the shared view model and this fragment's lifecycle and
     * lifecycleScope; in every case the fragment then observes its own lifecycle, which drives the
     * ON_RESUME and ON_PAUSE handlers below.
     */
    override fun createPresenter(): T {
        return providePresenter().apply {
            if (this is BaseNavigationPresenter<*>) {
                setHostFragment(sharedViewModel)
                this.lifecycle = this@BaseNavFragment.lifecycle
                this.lifecycleScope = this@BaseNavFragment.lifecycleScope
            }
        }.also {
            lifecycle.addObserver(this)
        }
    }

    override fun initInternalView(): V {
        return provideInternalView().also {
            // Tied to viewLifecycleOwner, so delivery stops with the view; LiveData hands a newly
            // active observer the current value, so an earlier result is replayed to a new view.
            sharedViewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
                handleResult(this, result)
            }
        }
    }

    override fun onDestroyView() {
        dismissProgressDialog()
        super.onDestroyView()
    }

    /** Shows the global loading view (the same dialog_loading view as BaseMVVMFragment's). */
    open fun showLoading() {
        if (progressDialog?.isShowing == true) return
        // A call while the dialog is showing does nothing. The dialog is non-indeterminate and
        // non-cancelable, so back does not close it, and the transparent background and
        // dialog_loading content replace the stock progress look.
        progressDialog = ProgressDialog.show(
            ContextThemeWrapper(context, R.style.NewIxdenexTheme_AlertDialog),
            null,
            null,
            false,
            false,
        ).apply {
            window?.setBackgroundDrawableResource(R.color.transparent)
            setContentView(R.layout.dialog_loading)
        }
    }

    open fun hideLoading() {
        dismissProgressDialog()
    }

    open fun dismissProgressDialog() {
        // Clearing the field lets the next showLoading build a fresh dialog; with no dialog this
        // is a no-op.
        progressDialog?.apply {
            dismiss()
            progressDialog = null
        }
    }

    open fun showMessage(msg: String?) {
        if (msg != null) {
            context?.showCustomToast(msg, requireActivity())
        }
    }

    /**
     * A message dialog with an OK button (IxdenexDialogUtils.alertWithCallbacks); nothing is
     * shown without a live activity.
     */
    protected fun showMessageDialog(
        title: String? = null,
        message: String? = null,
        onClick: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
    ) {
        IxdenexDialogUtils.alertWithCallbacks(
            activity,
            title,
            message,
            onClick?.let { DialogInterface.OnClickListener { _, _ -> it() } },
            onDismiss?.let { DialogInterface.OnDismissListener { _ -> it() } },
        )
    }

    /**
     * Get error message for error code
     * @param errorCode The code to translate to an error message
     */
    open fun getErrorMessage(errorCode: Int): String {
        return errorMessageProvider.messageForErrorCode(errorCode)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected fun resume() {
        (presenter as? BaseNavigationPresenter<*>)?.onPause()
    }

    /**
     * Runs on every ON_RESUME through the observer registered in createPresenter, not only the
     * first.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onDisplay() {
        onDisplayed(true)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.menuVisible = menuVisible
    }

    /**
     * Marks the screen displayed, then asks a BaseNavigationPresenter to run onStart2 when
     * notification is enabled; otherwise it only records displayPending.
     */
    private fun onDisplayed(notifyPresenter: Boolean) {
        menuVisible = true
        displayState = DisplayState.DISPLAYED
        Timber.e("display: %s", javaClass.simpleName)
        javaClass.getAnnotation(ScreenLayout::class.java)
        if (resumePending) {
            resumePending = false
            presenter.onPause()
        }
        if (notifyPresenterOnDisplay) {
            (presenter as? BaseNavigationPresenter<*>)?.onStart2()
        } else {
            displayPending = true
        }
    }

    /**
     * Runs on each ON_PAUSE: marks the screen hidden, calls onStop2 and hides the soft keyboard.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onHide() {
        displayState = DisplayState.HIDDEN
        Timber.e("hide: %s", javaClass.simpleName)
        (presenter as? BaseNavigationPresenter<*>)?.onStop2()
        DeviceUtils.hideKeyboard(view)
    }

    /**
     * Handlers are appended and never removed here; a handler added twice receives every result
     * twice.
     */
    private val permissionListeners: MutableList<PermissionResultHandler> = arrayListOf()
    private val activityResultListeners: MutableList<ActivityResultListener> = arrayListOf()
    /** The requester gets every permission result this screen receives. */
    fun setPermissionRequester(handler: PermissionResultHandler) {
        permissionListeners.add(handler)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionListeners.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // handleResult funnels shared view-model results into this method, so subclasses react to
        // them by overriding onActivityResult.
        activityResultListeners.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getNavController(): NavController? {
        return view?.let { Navigation.findNavController(it) }
    }

    override fun getActivity2(): FragmentActivity? {
        return activity
    }

    /**
     * Returning false makes BaseNavViewFragment register the back-press callback in onViewCreated.
     */
    override fun skipsBackPressHandling() = false

    enum class DisplayState {
        GONE, DISPLAYED, HIDDEN
    }

    /**
     * Reads request_id from the arguments: arguments holding request_id 5 give 5, while missing
     * arguments or a missing key give 32767, which handleResult treats as no pending request.
     */
    open fun getPendingRequestId(): Int {
        arguments?.let {
            return if (it.containsKey("request_id")) {
                it.getInt("request_id")
            } else {
                32767
            }
        }
        return 32767
    }

    private companion object {
        /**
         * Every observing fragment receives every posted value. Given requestId 7 and resultId
         * RESULT_OK, the call is onActivityResult(7, RESULT_OK, intent); non-empty extras are
         * copied in, and empty extras still yield a non-null Intent. A null value sends
         * RESULT_CANCELED with null data for the fragment's pending request id, unless that id is
         * 32767.
         */
        private fun handleResult(fragment: BaseNavFragment<*, *>, result: RequestArgs?) {
            if (result != null) {
                val data = Intent()
                val extras = result.extras
                if (extras.isNotEmpty()) {
                    val bundle = extras.toBundle()
                    data.putExtras(bundle)
                }
                fragment.onActivityResult(result.requestId, result.resultId, data)
            } else {
                if (fragment.getPendingRequestId() != 32767) {
                    fragment.onActivityResult(fragment.getPendingRequestId(), Activity.RESULT_CANCELED, null)
                }
            }
        }
    }
}
