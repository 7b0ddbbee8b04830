/*
 * Debug screen fragment that fills a RecyclerView from the view model's row LiveData and sends
 * each tapped row to handleDebugItem. Depending on the row, it calls a view-model action, throws
 * to crash the app, or opens a copy dialog for rows that carry an id. The result of clearing
 * notifications comes back as a uiEvents action and is shown as a toast. The update toggles show
 * their toast right away.
 */
package com.ixdenex.android.app.ui.screen.debug.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.event2.OneTimeEventObserver
import app.ui.binding.DebugLandingBinding
import com.ixdenex.android.app.data.cache.APIPreloader
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.domain.entity.system.DebugItem
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID

/**
 * The debug screen (settings → debug): lists the debug rows of [DebugLandingViewModel] and runs the
 * row that is tapped. A row that carries a value (ids, keys, locale) shows it in a dialog that
 * copies it; rows with no action here do nothing.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class DebugLandingFragment : Hilt_DebugLandingFragment<DebugLandingBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DebugLandingBinding =
        DebugLandingBinding::inflate

    private val viewModel: DebugLandingViewModel by viewModels()

    private val debugAdapter by lazy { DebugAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.debugOptionList.layoutManager = LinearLayoutManager(requireContext())
        binding.debugOptionList.adapter = debugAdapter
        debugAdapter.listener = object : DebugAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: DebugListItem) {
                handleDebugItem(item)
            }
        }
        // Rows are observed with the view's lifecycle, so the adapter stops receiving lists when
        // the view is destroyed and subscribes again when it is recreated.
        viewModel.getDebugRows().observe(viewLifecycleOwner) { debugAdapter.submitList(it) }
        // The two actions map to the toasts for clearing notifications succeeding and failing.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { action ->
            when (action) {
                DebugAction.DebugActionFirst -> requireContext().showToast("Notifications cleared")
                DebugAction.DebugActionSecond -> requireContext().showToast("Clearing notifications failed")
            }
        })
    }

    private fun handleDebugItem(item: DebugListItem) {
        // Rows not matched below fall to the else branch, where only DebugListItem.IDAttached rows
        // open the copy dialog with their id; any other row does nothing.
        when (item.debugItem) {
            DebugItem.FORCE_UPDATE -> {
                // The toast follows the call at once and does not wait for any result from the
                // view model.
                viewModel.forceUpdate()
                requireContext().showToast("Force update set")
            }
            DebugItem.SKIPPABLE_UPDATE -> {
                viewModel.forceFlexibleUpdate()
                requireContext().showToast("Skippable update set")
            }
            // No toast here, because success or failure arrives later through uiEvents.
            DebugItem.CLEAR_NOTIFICATIONS -> viewModel.clearNotifications()
            DebugItem.CLEAR_STICKER_PRELOAD_CACHE -> viewModel.clearPreloadCache(APIPreloader.PreloadedType.Sticker)
            DebugItem.CLEAR_MUSIC_PRELOAD_CACHE -> viewModel.clearPreloadCache(APIPreloader.PreloadedType.Music)
            // The exception is not caught on the click path, so the app process crashes with this
            // message.
            DebugItem.FORCE_CRASH -> throw RuntimeException("Force Crash")
            else -> if (item is DebugListItem.IDAttached) displaySelectableTextDialog(item.id)
        }
    }

    /** Shows [message] with a button that copies it to the clipboard. */
    private fun displaySelectableTextDialog(message: String?) {
        // Taken once before the dialog so the button's lambda does not call requireContext later,
        // which throws once the fragment is detached.
        val context = requireContext()
        childFragmentManager.showCommonDialog {
            setMessage(message)
            setPositiveButton("Copy") {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is a fresh random UUID and so carries no meaning. Only the
                // message text is copied, and a null message is passed on unchanged.
                clipboard.setPrimaryClip(ClipData.newPlainText(UUID.randomUUID().toString(), message))
                context.showToast("Copied text in clipboard")
                dismiss()
            }
        }
    }
}
