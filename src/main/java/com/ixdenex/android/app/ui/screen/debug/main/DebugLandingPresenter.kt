/*
 * Drives a debug screen where each DebugItem the view passes to handleDebugItem shows a dialog,
 * shows a toast, rewrites a preference, throws, or asks the view to navigate. Identifiers from
 * GetDebugInfo are requested once when the presenter is built and cached in four fields that the
 * dialog items read later. Dialogs and toasts need the activity, which is held only weakly. When
 * it has been collected, most branches return without acting, though some resets and preference
 * writes happen before that check. Text shown by displaySelectableTextDialog can be copied to the
 * clipboard from its single button.
 */
package com.ixdenex.android.app.ui.screen.debug.main

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.amplitude.api.Amplitude
import com.leanplum.Leanplum
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.screen.feed.core.FeedStaticChannel
import com.ixdenex.android.app.util.PreferenceUtils
import com.ixdenex.android.app.util.UserAgreementManager
import com.ixdenex.android.domain.entity.system.DebugInfo
import com.ixdenex.android.domain.entity.system.DebugItem
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.util.GetDebugInfo
import java.lang.ref.WeakReference
import java.util.UUID
import locale.DeviceLocale
import metrics.MetricsClient
import navigation.Navigator
import wallet.WalletCurrency

class DebugLandingPresenter constructor(
    private val activityRef: WeakReference<AppCompatActivity>,
    getDebugInfo: GetDebugInfo,
    navigator: Navigator
) : BaseNavPresenter<DebugLandingView>(navigator) {
    /**
     * These four stay null until onSuccess runs, and they stay null if the request fails, so the
     * matching items show a null message in those cases.
     */
    private var deviceId: String? = null
    private var advertisingId: String? = null
    private var userAuthKey: String? = null
    private var pushNotificationKey: String? = null

    init {
        // A null DebugInfo, device or auth part leaves the matching fields null instead of
        // failing.
        getDebugInfo.execute(object : GetDebugInfo.Callback {
            override fun onSuccess(debugInfo: DebugInfo?) {
                deviceId = debugInfo?.device?.deviceId
                advertisingId = debugInfo?.device?.advertisingId
                userAuthKey = debugInfo?.auth?.userAuthKey
                pushNotificationKey = debugInfo?.auth?.pushNotificationKey
            }

            override fun onError(ex: BaseDomainException) {
                // Do nothing
            }

        })
    }

    fun onAttach(attachment: ViewAttachment) {
    }

    private fun openEditorExport() {
        super.getView().openEditorExport()
    }

    private fun showLoginWall() {
        super.getView().openLoginWall()
    }

    /**
     * Returns silently when the activity is gone. The Copy button puts the same message on the
     * clipboard under a random UUID label, then shows a toast and dismisses the dialog.
     */
    private fun displaySelectableTextDialog(message: String?) {
        val activity = activityRef.get() ?: return
        activity.supportFragmentManager.showCommonDialog {
            setMessage(message)
            setPositiveButton("Copy") { dialog ->
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(UUID.randomUUID().toString(), message))
                showToast(activity, "Copied text in clipboard")
                dialog?.dismiss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun handleDebugItem(debugItem: DebugItem) {
        when (debugItem) {
            DebugItem.CHANNEL_SWITCHER -> {
                val activity = activityRef.get() ?: return
                // Builds one line per FeedStaticChannel display name, each ending in a newline, so
                // two channels A and B give A, newline, B, newline. The dialog only lists them,
                // with an OK button.
                var channels: String = ""
                FeedStaticChannel.values().forEach {
                    channels += "${it.displayName}\n"
                }
                activity.supportFragmentManager.showCommonDialog {
                    setMessage(channels)
                    setPositiveButton(activity.getString(R.string.label_button_ok)) { dialog ->
                        dialog?.dismiss()
                    }
                }
            }
            DebugItem.ATOMIC_CLIPS_UPLOAD_LIMIT -> getView().openAtomicClipsUploadLimit()
            DebugItem.EXPERIMENT -> {
                val activity = activityRef.get() ?: return
                activity.supportFragmentManager.showCommonDialog {
                    // Shows the raw value Leanplum holds at the experimentTab key path,
                    // interpolated as text.
                    setMessage("experimentTab = ${Leanplum.objectForKeyPath("experimentTab")}")
                    setPositiveButton(activity.getString(R.string.label_button_ok)) { dialog -> dialog?.dismiss() }
                }
            }
            DebugItem.DEVICE_ID -> {
                displaySelectableTextDialog(deviceId)
            }
            DebugItem.AD_ID -> {
                displaySelectableTextDialog(advertisingId)
            }
            DebugItem.AUTH_ID -> {
                displaySelectableTextDialog(userAuthKey)
            }
            DebugItem.FCM_ID -> {
                displaySelectableTextDialog(pushNotificationKey)
            }
            DebugItem.RESET_USER_AGREEMENT -> {
                // The reset runs before the activity check, so it happens even when no toast can
                // be shown.
                UserAgreementManager.reset()
                val activity = activityRef.get() ?: return
                showToast(activity, "User Agreement has been reset")
            }
            DebugItem.RESET_VERIFY_ACCOUNT -> {
                val editor = PreferenceUtils.getEditor()
                // Writes false for the prompt flag before checking the activity, so the write
                // happens even without a toast.
                editor.putBoolean("EMAIL_VERIFICATION_PROMPT", false).apply()
                val activity = activityRef.get() ?: return
                showToast(activity, "Verify Account dialog has been reset.")
            }
            DebugItem.FORCE_CRASH -> {
                // Create a forced crash
                throw RuntimeException("This is a forced crash")
            }
            DebugItem.LEANPLUM_DEVICE_ID -> {
                displaySelectableTextDialog(Leanplum.getDeviceId())
            }
            DebugItem.LEANPLUM_USER_ID -> {
                displaySelectableTextDialog(Leanplum.getUserId())
            }
            DebugItem.AMPLITUDE_USER_ID -> {
                displaySelectableTextDialog(Amplitude.getInstance().getUserId())
            }
            DebugItem.AMPLITUDE_DEVICE_ID -> {
                displaySelectableTextDialog(Amplitude.getInstance().getDeviceId())
            }
            DebugItem.MIXPANEL_USER_ID -> {
                val activity = activityRef.get()
                // Each step is null-safe, so a missing activity or any null link in the chain
                // passes null to the dialog.
                val modifiedString =
                    activity?.let { MetricsClient.getMetrics(it) }?.mixpanel?.C()?.n()
                displaySelectableTextDialog(modifiedString)
            }
            DebugItem.MIXPANEL_DEVICE_ID -> {
                val activity = activityRef.get()
                displaySelectableTextDialog(
                    activity?.let { MetricsClient.getMetrics(it) }?.mixpanel?.E()?.getString("device_id")
                )
            }
            DebugItem.FORCE_FEATURED_SONGS_TWO_TRAYS -> {
                val prefs = PreferenceUtils.getInstance().getPreferences()
                // Toggles the flag stored under the item's id, which defaults to false. An unset
                // key reads false, so true is written and the toast says the setting is now true.
                val isTwoTrayEnabled = prefs.getBoolean(debugItem.id, false)
                val editor = PreferenceUtils.getEditor()
                editor.putBoolean(debugItem.id, !isTwoTrayEnabled).apply()
                val activity = activityRef.get() ?: return
                showToast(activity, "Featured Songs Two Tray is now ${!isTwoTrayEnabled}")
            }
            DebugItem.LOGIN_WALL -> {
                showLoginWall()
            }
            DebugItem.VE_EDITOR_EXPORT -> openEditorExport()

            DebugItem.SUPERLIKE_WALLET -> {
                val wallet = MetricsClient.getWallet(activityRef.get() ?: return)
                // With no wallet the dialog shows Superlikes: -1, and with no activity the branch
                // has already returned before reaching this.
                val current = wallet?.getBalance(WalletCurrency.Superlike) ?: -1L
                displaySelectableTextDialog("Superlikes: $current")
            }

            DebugItem.DEVICE_LOCALE_LANGUAGE -> {
                val locale = DeviceLocale.create(true).getLanguage()
                displaySelectableTextDialog(locale)
            }

            DebugItem.DEVICE_COUNTRY -> {
                val regionIso3 = DeviceLocale.create(true).getCountry()
                displaySelectableTextDialog(regionIso3)
            }

            DebugItem.EDITOR_LICENSE_EXPIRE -> {
                getView().openEditorLicenseExpire()
            }

            else -> Unit
        }
    }
}
