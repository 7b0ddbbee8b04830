/*
 * Bottom sheet that shows a notification permission message and offers to open the system
 * notification settings. The description text is collected from the permission manager's message
 * flow for as long as the view exists. The turn-on button opens the settings and closes the sheet,
 * and the close icon only closes it. Dismissing the sheet clears the view model's description, and
 * destroying the view drops the binding.
 */
package com.ixdenex.android.app.ui.screen.feed.pushpermission

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.binding.PushPermissionCardBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixdenex.android.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Bottom sheet that asks the user to turn notifications on. The description comes from the
 * permission manager's messages; "turn on" opens the app's notification settings.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class PushPermissionSheet : Hilt_PushPermissionSheet() {

    private val viewModel: PushPermissionViewModel by viewModels()

    /**
     * Nullable because it is set only between onCreateView and onDestroyView.
     */
    private var binding: PushPermissionCardBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.push_permission_card, container, false)
        binding = PushPermissionCardBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local copy of the binding is taken so the lambdas below use a non-null value; if there
        // is no binding, no listeners are set.
        val binding = binding ?: return
        // Collected in the view lifecycle's scope, so collection ends when the view is destroyed
        // and later messages are not written into a view that is gone.
        viewModel.notificationPermissionManager.getMessages()
            .onEach { binding.tvDescription.text = it }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        binding.actionTurnOn.setOnClickListener {
            openNotificationSettings()
            dismiss()
        }
        binding.icClose.setOnClickListener { dismiss() }
    }

    private fun openNotificationSettings() {
        val context = requireContext()
        // From API 26 the app's own notification settings page opens; older versions have no such
        // screen, so the app details page opens for this package.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
        }
        startActivity(intent)
    }

    /**
     * The description is cleared before the base dismissal, on every dismiss path: turn-on, close
     * or swiping the sheet away.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.clearDescription()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // Cleared because the fragment can outlive its view, and keeping the binding would hold
        // the old view.
        binding = null
        super.onDestroyView()
    }
}
