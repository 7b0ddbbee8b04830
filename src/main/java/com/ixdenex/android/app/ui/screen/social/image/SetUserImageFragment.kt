/*
 * Lets a user pick a profile image, preview it, then upload their details or skip the image and go
 * on to choosing interests. A picked file's URI goes to an activity-scoped view model. That view
 * model's image URL updates both the preview and the user taken from the navigation arguments.
 * One-off upload events drive the loading dialog, the alerts and the navigation. The same user
 * object is changed by the observer and by the skip action before it is passed to uploadUserInfo.
 */
package com.ixdenex.android.app.ui.screen.social.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import app.ui.binding.PickUserImageBinding
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.UploadFailException
import app.event2.OneTimeEventObserver
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment

@AndroidEntryPoint(BaseMVVMFragment::class)
class SetUserImageFragment : Hilt_SetUserImageFragment<PickUserImageBinding>() {
    /**
     * Scoped to the host activity, so the image URL and the events are shared with that activity's
     * other fragments and outlive this view.
     */
    private val userViewModel: SetUserImageViewModel by activityViewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PickUserImageBinding
        get() = PickUserImageBinding::inflate

    /**
     * Registered during property initialization, since result launchers must be registered before
     * the fragment is created. A null URI means the picker was cancelled, which changes nothing.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { resultUri ->
            resultUri?.let { uri ->
                displayLoadingDialog()
                // The loading dialog opened above closes when the imageUrl observer fires.
                userViewModel.setImage(uri.toString())
            }
        }

    private val navArgs: SetUserImageFragmentArgs by navArgs()
    private val user: User by lazy { navArgs.user }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        subscribeObservers()
    }

    private fun bindClickListeners() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.actionProceed.setOnClickListener {
            userViewModel.uploadUserInfo(user)
        }
        binding.actionSkip.setOnClickListener {
            // Clears any picked image so the user passed on carries no image URL.
            user.imageUrl = null
            userViewModel.uploadUserInfo(user, skipped = true)
        }
        binding.labelInstruction.setOnClickListener {
            // Tapping the instruction acts like tapping the image, so it opens the picker.
            binding.imageUserProfile.performClick()
        }
        binding.imageUserProfile.setOnClickListener { launchImagePicker() }
        binding.actionUpdateImage.setOnClickListener { launchImagePicker() }
    }

    private fun launchImagePicker() {
        // Limits the document picker to these image MIME types.
        pickImageLauncher.launch(arrayOf("image/png", "image/jpg", "image/jpeg", "image/bmp"))
    }

    private fun showProfileImage(imageUrl: String) {
        binding.imageUserProfile.loadUrlWithFallback(imageUrl)
        // Proceed is enabled here once a non-empty image URL has arrived.
        binding.actionProceed.isEnabled = true
        binding.labelInstruction.text = getString(R.string.message_pick_image_instruction_change)
    }

    private fun subscribeObservers() {
        userViewModel.imageUrl.observe(viewLifecycleOwner) { url ->
            dismissProgressDialog()
            // The URL is stored even when null or empty, but the preview only updates for a
            // non-empty one.
            user.imageUrl = url
            if (!url.isNullOrEmpty()) showProfileImage(url)
        }
        userViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { state ->
            when (state) {
                // A successful upload and a skip both end on the interests screen.
                SetUserImageState.Success,
                SetUserImageState.Skipped -> {
                    dismissProgressDialog()
                    findNavController().navigate(SetUserImageFragmentDirections.actionToSetInterests())
                }
                SetUserImageState.Uploading -> displayLoadingDialog()
                SetUserImageState.InvalidImage -> {
                    displayAlertMessage(
                        message = getString(R.string.message_invalid_profile_pic)
                    )
                }
                is SetUserImageState.FailedToUpload -> {
                    dismissProgressDialog()
                    // An UploadFailException gets a fixed local-error message, and any other error
                    // is mapped by getErrorMessageFor.
                    val message = if (state.error is UploadFailException) {
                        getString(R.string.message_error_local)
                    } else {
                        getErrorMessageFor(state.error)
                    }
                    displayAlertMessage(message = message)
                }
            }
        })
        // Other errors close the loading dialog and then go to handleCommonErrors.
        userViewModel.errorEvents.observe(viewLifecycleOwner, OneTimeEventObserver { error ->
            dismissProgressDialog()
            handleCommonErrors(error)
        })
    }
}
