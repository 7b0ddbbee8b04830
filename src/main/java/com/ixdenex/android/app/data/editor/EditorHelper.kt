/*
 * Starts the editor screens from any Context and gates whether the editor flow may start at all.
 * doIfCanStartEditorFlow first checks license expiry, whose value comes through a FlagReader keyed
 * by a debug key, then email verification, and only then runs the caller's callback. Each start
 * function builds an explicit Intent, and any exception is logged and sent to Crashlytics instead
 * of being thrown.
 */
package com.ixdenex.android.app.data.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import flags.FlagReader
import app.service2.ServiceLocator
import logging.Logger
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.openAppStore
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.app.ui.screen.template.EditorTemplateActivity
import com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorActivity
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.template.TemplateData
import social.nav.SocialNavigator
import template.provider.SessionProvider

/**
 * An expired license shows an update dialog, and its dismiss callback finishes this activity.
 * Otherwise a signed-in user with an unverified email is sent to the shared social fragments, and
 * ready runs only when no user is signed in or the email is verified.
 */
fun FragmentActivity.doIfCanStartEditorFlow(ready: () -> Unit) {
    if (isEditorLicenseExpired()) {
        val title = getString(R.string.title_update_required)
        val subtitle = getString(R.string.description_update_required)
        val primaryText = getString(R.string.update_now)
        val secondaryText = getString(R.string.label_cancel)
        CommonDialog.create(title, subtitle, primaryText, secondaryText).apply {
            setOnPrimaryAction {
                requireActivity().openAppStore()
            }

            setOnSecondaryAction {
                dismissAllowingStateLoss()
            }

            setOnDismiss {
                finish()
            }
        }.showIfNeeded(supportFragmentManager)
    } else {
        val user = UserAuth.getUser()
        when {
            user != null && !user.isEmailVerified -> SocialNavigator.openSharedFragments(this)
            else -> ready()
        }
    }
}

/**
 * Reads the limit from preferences under atomic_clips_limit_flag, falling back to 10 when the key
 * is unset.
 */
fun getAtomicClipsLimit(): Int {
    return AppPreferences.getInstance().preferences.getInt(
        "atomic_clips_limit_flag", 10
    )
}

/**
 * The check is inclusive: with the default limit of 10, a count of 10 passes and 11 fails.
 */
fun isWithinAtomicClipsLimit(count: Int): Boolean {
    return count <= getAtomicClipsLimit()
}

/**
 * The FlagReader receives the debug key and, as its provider, a lambda that looks up
 * SessionProvider through ServiceLocator and asks its session.
 */
fun Context.isEditorLicenseExpired(): Boolean {
    return LicenseExpiredDebugKey(
        realValue = {
            ServiceLocator.get(
                this,
                SessionProvider::class.java
            ).session.isLicenseExpired()
        }
    ).read()
}

/**
 * A null bundle starts the editor with no extras.
 */
fun Context.startEditorActivity(bundle: Bundle?) {
    try {
        Intent(this, EditorActivity::class.java).also {
            if (bundle != null) {
                it.putExtras(bundle)
            }
            startActivity(it)
        }
    } catch (t: Throwable) {
        Logger.error(t)
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}

fun Context.startEditorFromPayload(requestArgs: RequestArgs?) {
    // A bundle is built only when requestArgs has non-empty extras, and then from the whole
    // requestArgs rather than only its extras. A null requestArgs or empty extras starts the
    // editor with a null bundle.
    val bundle = requestArgs?.extras?.takeIf { it.isNotEmpty() }?.let {
        requestArgs.toBundle()
    }
    startEditorActivity(bundle)
}

fun Context.openTemplateEditorById(templateId: String? = null) {
    try {
        // A null templateId is still put into the bundle, as a null value under templateId.
        val args = bundleOf("templateId" to templateId)
        Intent(this, EditorTemplateActivity::class.java).also {
            it.putExtras(args)
            startActivity(it)
        }
    } catch (t: Throwable) {
        Logger.error(t)
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}

fun Context.openTemplateEditor(templateData: TemplateData) {
    try {
        Intent(this, TemplateEditorActivity::class.java).also {
            // The whole TemplateData travels as a single extra under template_data.
            it.putExtra("template_data", templateData)
            startActivity(it)
        }
    } catch (t: Throwable) {
        Logger.error(t)
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}

/**
 * Binds the debug key string to a supplied provider. The key text matches the one
 * DebugLicenseExpiredPrefs writes.
 */
private class LicenseExpiredDebugKey(
    val realValue: () -> Boolean

) : FlagReader<Boolean>(
    key = "debug_key_is_editor_license_expired",
    provider = realValue
)
