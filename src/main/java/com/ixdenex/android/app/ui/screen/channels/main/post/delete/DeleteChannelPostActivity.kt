/*
 * Shows a non-cancelable confirmation dialog for deleting one channel post and, once the user
 * confirms, runs the deletion through DeleteChannelPostViewModel while a blocking loading dialog
 * is shown. The channel and post ids travel as intent extras written by createIntent and are read
 * lazily by the factory into the view model. Loading, Success and Error events from the view model
 * are observed in onCreate. Success returns RESULT_OK with a "deleted_id" extra and finishes, and
 * Error dismisses the loader and shows a mapped toast. The dialog is created only on first launch,
 * and its callbacks are bound in onAttachFragment so that a restored dialog still works after
 * recreation.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.delete

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.endpoints.ChannelPostApi
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.channels.ApiDeleteChannelPost
import com.ixdenex.android.app.ui.base.component.activity.BaseComponentActivity
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.data.util.showToast as showToastMessage
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.service2.ServiceLocator

class DeleteChannelPostActivity : BaseComponentActivity() {

    companion object {
        /**
         * Both extras are required, because the lazy properties below read them with !!, so an
         * intent missing either one fails on first access.
         */
        fun createIntent(context: Context, channelId: String, postId: String): Intent =
            Intent(context, DeleteChannelPostActivity::class.java).apply {
                putExtra("post_id", postId)
                putExtra("channel_id", channelId)
            }
    }

    /**
     * Read lazily, so the extra is first touched when the view model factory runs rather than at
     * construction time.
     */
    private val postId by lazy { intent.getStringExtra("post_id")!! }
    private val channelId by lazy { intent.getStringExtra("channel_id")!! }
    /**
     * The factory runs only when no view model exists yet for this activity, so a configuration
     * change reuses the existing instance and its ids.
     */
    private val viewModel: DeleteChannelPostViewModel by viewModels { DeleteChannelPostViewModelFactory(this) }

    private val errorMessageProvider by lazy { ErrorMessageMapper(this) }

    /**
     * Kept so that event handlers and onDestroy can dismiss the single loading dialog.
     */
    var progressDialog: ProgressDialog? = null
        private set

    /**
     * Creates the dialog only once, and later calls update only its message, so repeated Loading
     * events never stack dialogs. The Loading handler passes neither title nor message, which
     * selects the plain loading layout.
     */
    private fun showLoadingDialog(title: String? = null, message: String? = null) {
        if (progressDialog == null) {
            val theme = ContextThemeWrapper(this, R.style.NewIxdenexTheme_AlertDialog)
            progressDialog = ProgressDialog.show(theme, null, message).apply {
                // Without any text, only the plain loading layout is shown
                if (title == null && message == null) {
                    window?.setBackgroundDrawableResource(R.color.transparent)
                    setContentView(R.layout.dialog_loading)
                }
                // Not cancelable, so the user cannot dismiss the loader while the request is
                // running.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        } else {
            progressDialog?.setMessage(message)
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // The confirmation dialog's actions are bound whenever it is attached
        if (fragment.tag == "discard_changes_dialog" && fragment is CommonDialog) {
            // Starts the deletion and closes the confirmation dialog at once; progress is then
            // shown by the Loading event.
            fragment.setOnPrimaryAction {
                viewModel.deletePost()
                fragment.dismiss()
            }
            // Cancel finishes with RESULT_CANCELED, which DeleteChannelPostContract turns into
            // null.
            fragment.setOnSecondaryAction {
                fragment.dismiss()
                setResult(RESULT_CANCELED)
                finish()

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every SDK level except O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The activity is the lifecycle owner, so a recreated activity subscribes again to the
        // same view model's events.
        viewModel.getEvents().observe(this, OneTimeEventObserver { e ->
            when (e) {
                DeleteChannelPostViewModel.DeletePostEvent.Loading -> showLoadingDialog()
                is DeleteChannelPostViewModel.DeletePostEvent.Success -> {
                    progressDialog?.dismiss()
                    // The returned id is the post id the activity was started with.
                    setResult(RESULT_OK, Intent().apply { putExtra("deleted_id", e.postId) })
                    showToast(this, R.string.toast_post_deleted)
                    finish()
                }
                is DeleteChannelPostViewModel.DeletePostEvent.Error -> {
                    // The confirmation dialog was already dismissed, so after an error only the
                    // toast remains on screen.
                    progressDialog?.dismiss()
                    showToastMessage(this, errorMessageProvider.messageForErrorCode(e.errorCode))
                }
            }
        })

        // After recreation the fragment manager restores the dialog itself, so creating it again
        // here would show a duplicate.
        if (savedInstanceState == null) {
            CommonDialog.create(
                title = getString(R.string.label_delete_post_title),
                message = getString(R.string.label_delete_post_message),
                primaryAction = getString(R.string.label_delete),
                secondaryAction = getString(R.string.label_cancel),
                cancelable = false
            ).show(supportFragmentManager, "discard_changes_dialog")
        }
    }

    override fun onDestroy() {
        // Dismissed and cleared so that the dialog window does not outlive the activity.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    /**
     * The view model is built with this activity's ids and a use case backed by the ChannelPostApi
     * taken from ServiceLocator. The unchecked cast holds only because this factory serves
     * DeleteChannelPostViewModel alone.
     */
    private class DeleteChannelPostViewModelFactory(private val activity: DeleteChannelPostActivity) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DeleteChannelPostViewModel(
                channelId = activity.channelId,
                postId = activity.postId,
                deleteChannelPost = ApiDeleteChannelPost(
                    postApi = ServiceLocator.fromActivity(activity, ChannelPostApi::class.java),
                    dispatcherProvider = DefaultDispatcherProvider
                ),
                dispatcherProvider = DefaultDispatcherProvider
            ) as T
    }
}
