/*
 * Runs the camera recorder screen. It watches RecorderViewModel LiveData to enable Next, hide the
 * close and Next buttons while recording, show save progress, open the output preview and report
 * errors. As CameraPreviewFragment.CameraRequestListener, onCameraReady and requestMedia check
 * camera permissions. With permission they start the preview or capture; without it they show a
 * rationale dialog or request permissions with code 1, and the answer arrives in
 * onRequestPermissionsResult. Next opens a progress dialog held in progressDialog and
 * progressText, which the status observer updates and the savedPath and error observers dismiss.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import analytics3.AnalyticsEvents
import camera.CameraPermissions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.camera.CameraControlViewModel
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.databinding.FragmentCameraBinding
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.domain.entity.media.MediaType
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionUtils
import viewbinding.viewBinding
import java.io.File

class CameraFragment :
    Fragment(R.layout.fragment_camera),
    CameraPreviewFragment.CameraRequestListener {

    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view
     * and is shared with other fragments of the same activity.
     */
    private val recorderViewModel: RecorderViewModel by activityViewModels()
    private val cameraControlViewModel: CameraControlViewModel by activityViewModels()
    private val binding: FragmentCameraBinding by viewBinding(FragmentCameraBinding::bind)
    /**
     * Stays null until Next first opens the dialog, so hideProgressDialog does nothing before
     * then.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Set only after the dialog is shown; until then, status codes from lastStatusCode are
     * dropped.
     */
    private var progressText: TextView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Next is enabled only when at least one clip exists and recorderDuration is at least 3000
        // ms. For example, clips totalling 2900 ms keep it disabled. recorderDuration is read here
        // but not observed, so the check runs again only when clips changes.
        recorderViewModel.clips.observe(viewLifecycleOwner) { clips ->
            binding.btnNext.isEnabled =
                clips?.isNotEmpty() == true &&
                recorderViewModel.recorderDuration >= 3000L
        }
        recorderViewModel.recordState.observe(viewLifecycleOwner) { state ->
            val shouldHide = state == RecordState.RECORDING || state == RecordState.COUNT_DOWN
            // isInvisible keeps the buttons' layout space, so nothing shifts while they are hidden
            // during RECORDING or COUNT_DOWN.
            binding.btnClose.isInvisible = shouldHide
            binding.btnNext.isInvisible = shouldHide
        }
        recorderViewModel.lastStatusCode.observe(viewLifecycleOwner) { code ->
            code?.let {
                // The code is shown as a percentage, so 42 becomes "42%".
                progressText?.text = "$it%"
            }
        }
        recorderViewModel.savedPath.observe(viewLifecycleOwner) {
            it?.let {
                lifecycleScope.launch {
                    // Falls back to File("") when the view model has no output file, so navigation
                    // still gets a path argument.
                    val outputFile = recorderViewModel.outputFile ?: File("")
                    val direction = CameraFragmentDirections.actionToOutputPreview(it, outputFile.absolutePath)
                    findNavController().navigate(direction)
                    hideProgressDialog()
                    // Clearing the value stops the observer from navigating a second time when the
                    // view is recreated and the LiveData delivers its latest value again.
                    recorderViewModel.savedPath.value = null
                }
            }
        }

        recorderViewModel.error.observe(viewLifecycleOwner) {
            it?.let {
                // Every non-null error is reported to Crashlytics before the progress dialog is
                // closed and a generic error dialog is shown.
                FirebaseCrashlytics.getInstance().recordException(it)
                hideProgressDialog()
                childFragmentManager.showCommonDialog {
                    setTitle(getString(R.string.label_error))
                    setMessage(getString(R.string.message_error_local))
                    setPositiveButton(getString(R.string.label_ok))
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Branches are tested in order. requestCode is not checked, so any permission result is
        // handled here.
        when {
            // This branch is taken when a requested permission is still missing and the rationale
            // can still be shown. Dismissing the message hides the camera.
            !PermissionUtils.hasSelfPermissions(requireContext(), *permissions) &&
                PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions) -> {
                val dialog = IxdenexDialogUtils.alert(
                    requireActivity(),
                    title = null,
                    message = getString(R.string.message_access_ext_camera_denied)
                )
                dialog?.setOnDismissListener {
                    cameraControlViewModel.hideCamera()
                }
            }

            // Only taken when every permission was granted. It starts the preview and reports the
            // grant.
            PermissionUtils.verifyPermissions(*grantResults) -> {
                recorderViewModel.startCameraPreview()
                cameraControlViewModel.showCamera()
                AnalyticsEvents.trackCameraAccess(true)
            }

            // Reached when permissions are missing and no rationale may be shown, which is the
            // blocked case, so a different message is used.
            !PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions) -> {
                val dialog = IxdenexDialogUtils.alert(
                    requireActivity(),
                    title = null,
                    message = getString(R.string.message_access_ext_camera_blocked)
                )
                dialog?.setOnDismissListener {
                    cameraControlViewModel.hideCamera()
                }
            }

            else -> {
                val dialog = IxdenexDialogUtils.alert(
                    requireActivity(),
                    title = null,
                    message = getString(R.string.message_access_ext_camera_denied)
                )
                dialog?.setOnDismissListener {
                    cameraControlViewModel.hideCamera()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnSafeClickListener {
            // Close finishes the whole activity, not just this fragment.
            requireActivity().finish()
        }
        // Disabled until the clips observer confirms there are enough clips.
        binding.btnNext.isEnabled = false
        binding.btnNext.setOnSafeClickListener {
            // Repeats the observer's test because recorderDuration can change without the button
            // state being updated.
            if (recorderViewModel.hasClipItems() && recorderViewModel.recorderDuration >= 3000L) {
                recorderViewModel.stopCameraPreview()
                recorderViewModel.bindContext(requireContext())
                showProgressDialog()
            }
        }
    }

    private fun hideProgressDialog() {
        // Any Throwable from dismissing is ignored, so observers that call this never fail on it.
        try {
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        } catch (e: Throwable) {
        }
    }

    private fun showProgressDialog() {
        // Dismisses any earlier dialog so pressing Next again does not stack two dialogs.
        progressDialog?.dismiss()
        val builder = AlertDialog.Builder(
            requireContext(),
            R.style.NewIxdenexTheme_AlertDialog_ProgressDialog
        )

        builder.setView(R.layout.div_progress_dialog)
        val dialog = builder.create()
        // Back and outside touches cannot close the dialog; only hideProgressDialog closes it,
        // from the savedPath or error observer.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        progressDialog = dialog
        dialog.show()
        // The layout given to setView is inflated when the dialog is shown, so these lookups must
        // come after show().
        progressText = progressDialog?.findViewById<TextView>(R.id.tv_progress)
        val rootView = progressDialog?.findViewById<ConstraintLayout>(R.id.root_view)
        // scaleByDensity results are truncated with toInt() before they are used as padding.
        val horizontalPadding = NumberUtils.scaleByDensity(24f, requireContext()).toInt()
        val verticalPadding = NumberUtils.scaleByDensity(16f, requireContext()).toInt()
        rootView?.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
        progressText?.let {
            it.makeVisible()
        }
    }

    /**
     * launchWhenCreated suspends the block until the fragment is at least CREATED. VIDEO starts
     * recording and IMAGE takes a photo; any other MediaType does nothing.
     */
    override fun requestMedia(type: MediaType) = lifecycleScope.launchWhenCreated {
        if (PermissionUtils.hasSelfPermissions(requireContext(), *CameraPermissions.permissions())) {
            when (type) {
                MediaType.VIDEO -> recorderViewModel.startRecording()
                MediaType.IMAGE -> {
                    recorderViewModel.takePhoto()
                    // Flash effect: the overlay fades to 0.65 alpha over 100 ms, then snaps back
                    // to 0 when the animation ends.
                    binding.flashView.animate()
                        .alpha(0.65f)
                        .setDuration(100)
                        .withEndAction {
                            binding.flashView.alpha = 0f
                        }
                        .start()
                }
                else -> {}
            }
        } else {
            // If a rationale is due, it is shown first and permissions are requested only after
            // the positive button; otherwise they are requested straight away.
            if (PermissionUtils.shouldShowRequestPermissionRationale(this@CameraFragment, *CameraPermissions.permissions())) {
                IxdenexDialogUtils.confirmCancelable(
                    requireActivity(),
                    title = null,
                    message = getString(R.string.message_access_ext_camera_rationale),
                    btn1 = getString(R.string.label_button_ok),
                    btn2 = null,
                    btn3 = null,
                    cancelable = false
                ) { di, which ->

                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            // Uses request code 1; the result goes to onRequestPermissionsResult.
                            requestPermissions(CameraPermissions.permissions(), 1)
                        }

                        else -> {
                            // Unlike onCameraReady, this denied alert has no dismiss listener, so
                            // the camera is not hidden here.
                            IxdenexDialogUtils.alert(
                                requireActivity(),
                                title = null,
                                message = getString(R.string.message_access_ext_camera_denied)
                            )
                        }
                    }
                }
            } else {
                requestPermissions(CameraPermissions.permissions(), 1)
            }
        }
    }

    /**
     * Called by the preview fragment. With permissions held, it does the same steps as the granted
     * branch of onRequestPermissionsResult: start the preview, show the camera and report access.
     */
    override fun onCameraReady() {
        if (PermissionUtils.hasSelfPermissions(requireContext(), *CameraPermissions.permissions())) {
            recorderViewModel.startCameraPreview()
            cameraControlViewModel.showCamera()
            AnalyticsEvents.trackCameraAccess(true)
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *CameraPermissions.permissions()
                )
            ) {
                IxdenexDialogUtils.confirmCancelable(
                    requireActivity(),
                    title = null,
                    message = getString(R.string.message_access_ext_camera_rationale),
                    btn1 = getString(R.string.label_button_ok),
                    btn2 = null,
                    btn3 = null,
                    cancelable = false
                ) { di, which ->

                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            requestPermissions(CameraPermissions.permissions(), 1)
                        }

                        else -> {
                            val dialog = IxdenexDialogUtils.alert(
                                requireActivity(),
                                title = null,
                                message = getString(R.string.message_access_ext_camera_denied)
                            )
                            // Dismissing the denied message hides the camera, as in
                            // onRequestPermissionsResult.
                            dialog?.setOnDismissListener {
                                cameraControlViewModel.hideCamera()
                            }
                        }
                    }
                }
            } else {
                // With no rationale due, permissions are requested directly. The denied and
                // blocked cases are then handled in onRequestPermissionsResult.
                requestPermissions(CameraPermissions.permissions(), 1)
            }
        }
    }
}
