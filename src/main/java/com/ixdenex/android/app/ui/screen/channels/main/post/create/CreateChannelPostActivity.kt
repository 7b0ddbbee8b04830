/*
 * Lets the user write a caption and post it to one channel, whose id arrives as an intent extra.
 * Typing updates a character counter and enables the post action only for 1 to 500 characters.
 * Tapping the action hands the text to the view model. Its state events lock the form while the
 * request runs, then either return the created post with RESULT_OK and finish, or show a mapped
 * error in a toast. The back button and the toolbar arrow both go through onBackPressed, which
 * asks for confirmation through a tagged dialog while the caption has text.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.endpoints.ChannelPostApi
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.channels.ApiCreateChannelPost
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.base.component.activity.BaseComponentActivity
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.data.util.showToast
import app.ui.binding.CreateChannelPostBinding
import dispatchers.DispatcherProvider
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.service2.ServiceLocator

class CreateChannelPostActivity : BaseComponentActivity() {

    /**
     * Set only by the dialog's primary action, so that the next onBackPressed call skips the
     * prompt and finishes.
     */
    private var discardConfirmed: Boolean = false

    /**
     * The factory runs only when no view model exists yet for this activity, so the API lookup and
     * the use case are built once and the instance survives configuration changes.
     */
    private val viewModel: CreateChannelPostViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val api = ServiceLocator.fromActivity(this@CreateChannelPostActivity, ChannelPostApi::class.java)
                return CreateChannelPostViewModel(
                    channelId,
                    ApiCreateChannelPost(api, DispatcherProvider)
                ) as T
            }
        }
    }

    private val binding: CreateChannelPostBinding by lazy(LazyThreadSafetyMode.NONE) {
        CreateChannelPostBinding.inflate(layoutInflater)
    }

    /**
     * Throws if the extra is missing, so the screen must be started through createIntent; the
     * first read happens when the view model factory runs.
     */
    private val channelId: String by lazy {
        intent.getStringExtra(keyChannelId)!!
    }

    private val errorMessageProvider: ErrorMessageMapper by lazy {
        ErrorMessageMapper(this)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Matching on the same tag that onBackPressed uses lets the callbacks be attached to
        // whichever dialog instance the fragment manager attaches, including one restored after
        // recreation.
        if (fragment.tag == "discard_changes_dialog" && fragment is CommonDialog) {
            fragment.setOnPrimaryAction {
                discardConfirmed = true
                // Re-enters onBackPressed, which now skips the prompt and finishes with
                // RESULT_CANCELED.
                onBackPressed()
            }
            fragment.setOnSecondaryAction {
                fragment.dismiss()
            }
        }
    }

    override fun onBackPressed() {
        // Prompts only while the caption has text and no discard was confirmed; an empty caption
        // closes the screen straight away.
        if (
            !discardConfirmed &&
            binding.fieldCaption.text.isNotEmpty()
        ) {
            CommonDialog.create(
                getString(R.string.title_discard_changes),
                "Discard changes made to this post?",
                getString(R.string.label_discard),
                getString(R.string.label_cancel)
            ).show(supportFragmentManager, "discard_changes_dialog")
            return
        }
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val user = getCurrentUser()
        val profileImage = binding.imageUserProfile
        profileImage.loadProfileImage(user?.imageUrl)

        binding.labelUsername.text = user?.username

        val colorTextDisabled =
            ContextCompat.getColor(this, R.color.ixdenex_text_color_common_dark_3)
        val colorTextEnabled =
            ContextCompat.getColor(this, R.color.ixdenex_red)
        val colorTextInputEnabled =
            ContextCompat.getColor(this, R.color.ixdenex_text_color_common_black)

        // Sets the keyboard type with sentence capitalisation without replacing the field's key
        // listener.
        binding.fieldCaption.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)

        binding.fieldCaption.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // no-op
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts characters: with 42 characters the label shows 42/500; 0 or more than 500
                // disable the post action, and 1 to 500 enable it.
                val length = text?.length ?: 0
                binding.labelWordCount.text = "$length/500"
                if (length == 0 || length > 500) {
                    binding.tvActionPost.setTextColor(colorTextDisabled)
                    binding.tvActionPost.isEnabled = false
                } else {
                    binding.tvActionPost.setTextColor(colorTextEnabled)
                    binding.tvActionPost.isEnabled = true
                }
            }
        })

        binding.tvActionPost.setOnClickListener {
            // The caption is sent exactly as typed, without trimming.
            viewModel.createNewPost(binding.fieldCaption.text.toString())
        }

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Loading disables and greys both the action and the field; any other state re-enables
        // them with their normal colours before the outcome is handled.
        viewModel.postState.observe(this, OneTimeEventObserver { action ->
            binding.tvActionPost.isEnabled = action !== CreateChannelPostViewModel.UiState.Loading
            binding.fieldCaption.isEnabled = action !== CreateChannelPostViewModel.UiState.Loading
            if (action === CreateChannelPostViewModel.UiState.Loading) {
                binding.tvActionPost.setTextColor(colorTextDisabled)
                binding.fieldCaption.setTextColor(colorTextDisabled)
            } else {
                binding.tvActionPost.setTextColor(colorTextEnabled)
                binding.fieldCaption.setTextColor(colorTextInputEnabled)
            }

            // The post goes back under created_post, the key that CreateChannelPostContract reads.
            if (action is CreateChannelPostViewModel.UiState.Success) {
                val data = Intent().apply {
                    putExtra("created_post", action.channelPost)
                }
                setResult(RESULT_OK, data)
                showToast(getString(R.string.toast_post_created))
                finish()
            } else if (action is CreateChannelPostViewModel.UiState.Error) {
                // An error leaves the screen open with the caption intact, so the post can be
                // tried again.
                Toast.makeText(this, errorMessageProvider.messageForErrorCode(action.errorCode), Toast.LENGTH_SHORT).show()
            }
        })

        // Opens the keyboard on the caption field as soon as the screen is created.
        DeviceUtils.showKeyboard(binding.fieldCaption)
    }

    companion object {
        /**
         * Shared by createIntent and the channelId lookup, so both read and write the same extra.
         */
        private const val keyChannelId = "channel_id"
        fun createIntent(context: Context, channelId: String): Intent {
            return Intent(context, CreateChannelPostActivity::class.java).apply {
                putExtra(keyChannelId, channelId)
            }
        }
    }
}
