/*
 * Lets the user edit the text of an existing channel post, given the channel id, post id and
 * original text as intent extras that createIntent builds. A text watcher turns the save action on
 * only when the caption is non-empty, no longer than MAX_LINES characters and different from the
 * original text. Tapping save passes the caption to the view model, whose state events lock the
 * inputs while loading. On success the screen returns the edited post with RESULT_OK and finishes;
 * on error it shows a toast. Pressing back with text present opens a discard dialog, and
 * confirming it sets discardConfirmed and calls onBackPressed again so the screen closes with
 * RESULT_CANCELED.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.endpoints.ChannelPostApi
import dispatchers.DispatcherProvider
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.service2.ServiceLocator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.channels.ApiEditChannelPost
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.base.component.activity.BaseComponentActivity
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.screen.channels.main.post.edit.EditChannelPostViewModel.EditPostState
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.data.util.showToast as showToastMessage
import app.ui.binding.CreateChannelPostBinding

class EditChannelPostActivity : BaseComponentActivity() {

    /**
     * Built without synchronization on first access, which is the setContentView call in onCreate,
     * so it must only be touched from the main thread.
     */
    private val binding: CreateChannelPostBinding by lazy(LazyThreadSafetyMode.NONE) {
        CreateChannelPostBinding.inflate(layoutInflater)
    }

    /**
     * The `!!` throws if the extra is absent; createIntent always puts all three extras. Being
     * lazy, it is read only after the activity has its intent.
     */
    private val channelId: String by lazy {
        intent.getStringExtra(EXTRA_CHANNEL_ID)!!
    }

    private val postId: String by lazy {
        intent.getStringExtra(EXTRA_POST_ID)!!
    }

    private val postText: String by lazy {
        intent.getStringExtra(EXTRA_POST_TEXT)!!
    }

    /**
     * The factory only runs when no retained view model exists yet, so the use case is created
     * once per view model, not once per configuration change.
     */
    private val viewModel: EditChannelPostViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val editPostUseCase = ApiEditChannelPost(
                    ServiceLocator.fromActivity(this@EditChannelPostActivity, ChannelPostApi::class.java),
                    DispatcherProvider
                )
                return EditChannelPostViewModel(
                    channelId, postId, editPostUseCase
                ) as T
            }
        }
    }

    private val errorMessageProvider by lazy {
        ErrorMessageMapper(this)
    }

    // Set once the user confirmed discarding the edit, so the next back press closes the screen.
    private var discardConfirmed = false

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Wires the discard dialog's buttons, also when the dialog is restored.
        if (fragment.tag == DISCARD_CHANGES_DIALOG_TAG && fragment is CommonDialog) {
            // The flag is set before calling onBackPressed so that the second call takes the
            // finish branch instead of showing the dialog again.
            fragment.setOnPrimaryAction {
                discardConfirmed = true
                onBackPressed()
            }
            fragment.setOnSecondaryAction {
                fragment.dismiss()
            }
        }
    }

    override fun onBackPressed() {
        // For example, if the user clears the caption and presses back, the screen closes at once
        // with no dialog.
        val isCaptionTextPresent = binding.fieldCaption.text.isNotEmpty()
        if (discardConfirmed || !isCaptionTextPresent) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            CommonDialog.create(
                title = getString(R.string.title_discard_changes),
                message = getString(R.string.label_discard_change_post_dialog),
                primaryAction = getString(R.string.label_discard),
                secondaryAction = getString(R.string.label_cancel)
            ).show(
                supportFragmentManager, DISCARD_CHANGES_DIALOG_TAG
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val currentUser = getCurrentUser()

        binding.tvActionPost.text = getString(R.string.label_save_update)

        binding.imageUserProfile.loadProfileImage(currentUser?.imageUrl)
        binding.labelUsername.text = currentUser?.username

        val colorPostLocked = ContextCompat.getColor(this, R.color.ixdenex_text_color_common_dark_3)
        val colorPostDefault = ContextCompat.getColor(this, R.color.ixdenex_red)
        val colorCommentTextDefault = ContextCompat.getColor(this, R.color.ixdenex_text_color_common_black)

        binding.fieldCaption.apply {
            setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Example: with original text "hi", typing "hi!" gives length 3, shows "3/500"
                    // and enables save. Deleting back to "hi" disables it, and so does a
                    // 501-character caption.
                    val length = s?.length ?: 0
                    binding.labelWordCount.text = "$length/500"
                    if (length == 0 || length > MAX_LINES || s?.toString() == postText) {
                        binding.tvActionPost.setTextColor(colorPostLocked)
                        binding.tvActionPost.isEnabled = false
                    } else {
                        binding.tvActionPost.setTextColor(colorPostDefault)
                        binding.tvActionPost.isEnabled = true
                    }
                }

            })
        }

        // Set after the watcher is registered so the watcher runs for the initial text, filling
        // the counter and disabling save because the text still equals postText.
        binding.fieldCaption.setText(postText)
        binding.tvActionPost.setOnClickListener {
            viewModel.editPost(binding.fieldCaption.text.toString())
        }
        binding.labelScreenTitle.text = getString(R.string.label_edit_post)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Loading disables both the caption and the save action so the text can't change and save
        // can't be tapped again while the request is in flight.
        viewModel.getStateLiveData().observe(this, OneTimeEventObserver { state ->
            binding.tvActionPost.isEnabled = state != EditPostState.Loading
            binding.fieldCaption.isEnabled = state != EditPostState.Loading
            if (state == EditPostState.Loading) {
                binding.tvActionPost.setTextColor(colorPostLocked)
                binding.fieldCaption.setTextColor(colorPostLocked)
            } else {
                // Every non-loading state, Error included, re-enables save in the default color
                // even if the watcher's rules would disable it, until the text changes again.
                binding.tvActionPost.setTextColor(colorPostDefault)
                binding.fieldCaption.setTextColor(colorCommentTextDefault)
            }

            if (state is EditPostState.Success) {
                // The caller reads the edited post from the result under EXTRA_EDITED_POST_ID.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(EXTRA_EDITED_POST_ID, state.editedPost)
                })
                showToast(this, R.string.toast_post_edited)
                finish()
            } else if (state is EditPostState.Error) {
                // The error code from the view model is turned into a user-facing message by the
                // mapper.
                showToastMessage(this, errorMessageProvider.messageForErrorCode(state.errorCode))
            }
        })

        // Opens the keyboard on the caption so editing can start right away.
        DeviceUtils.showKeyboard(binding.fieldCaption)
    }

    companion object {
        const val EXTRA_CHANNEL_ID = "extra_channel_id"
        const val EXTRA_POST_ID = "post_id"
        const val EXTRA_POST_TEXT = "post_text"
        const val EXTRA_EDITED_POST_ID = "edited_post_id"

        private const val DISCARD_CHANGES_DIALOG_TAG = "discard_changes_dialog"

        /**
         * Compared against the caption's character count, and matches the "/500" shown in the
         * counter.
         */
        const val MAX_LINES = 500

        /**
         * Callers should launch this screen through this intent so that the lazy `!!` reads of the
         * extras succeed.
         */
        fun createIntent(context: Context, channelId: String, postId: String, postText: String): Intent {
            return Intent(context, EditChannelPostActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL_ID, channelId)
                putExtra(EXTRA_POST_ID, postId)
                putExtra(EXTRA_POST_TEXT, postText)
            }
        }
    }
}
