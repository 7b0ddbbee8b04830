/*
 * Chooses and orders share destinations for feed content. Each region code has two fixed
 * orderings, and which one applies depends on whether a user is logged in; getOptionsForRegion
 * picks the pair for the device's reported code and falls back to a default pair.
 * getOrderedSocialShareOptions puts the user's stored priority first, appends the regional order
 * without duplicates and keeps only the targets whose package can handle the share.
 * saveRecentShareOption writes the chosen target to preferences as the recent option and as the
 * head of that priority list; getPreferredOptionId tries the recent option before the first
 * installed regional target.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.content.Context
import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.getReadPreferences
import com.ixdenex.android.app.data.util.getWriteEditor
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.DeviceUtils

object ShareUtils {
    /**
     * In each regional pair, the Primary list is used when a user is logged in and the Secondary
     * list otherwise; list position is the fallback ranking that follows the user's own stored
     * priority.
     */
    private val defaultOptionsPrimary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.SmsShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.TwitterShareTarget
        )
    private val defaultOptionsSecondary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.SmsShareTarget,
            ShareTarget.TwitterShareTarget
        )
    private val usOptionsPrimary =
        listOf(
            ShareTarget.InstagramShareTarget,
            ShareTarget.WhatsappShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.TwitterShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.SmsShareTarget
        )
    private val usOptionsSecondary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.SmsShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.TwitterShareTarget
        )
    /**
     * Some primary lists leave targets out (this one has no EmailShareTarget). For a logged-in
     * user in that region such a target appears only if the stored priority names it, and
     * findInstalledOption never returns it.
     */
    private val brazilOptionsPrimary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.TwitterShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.SmsShareTarget
        )
    private val brazilOptionsSecondary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.SmsShareTarget,
            ShareTarget.TwitterShareTarget
        )
    private val indiaOptionsPrimary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.EmailShareTarget
        )
    private val indiaOptionsSecondary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.SmsShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.TwitterShareTarget
        )
    private val russiaOptionsPrimary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.SmsShareTarget
        )
    private val russiaOptionsSecondary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.SmsShareTarget,
            ShareTarget.TwitterShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget
        )
    private val nigeriaOptionsPrimary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.SmsShareTarget,
            ShareTarget.TwitterShareTarget
        )
    private val nigeriaOptionsSecondary =
        listOf(
            ShareTarget.WhatsappShareTarget,
            ShareTarget.SnapchatShareTarget,
            ShareTarget.FacebookFeedShareTarget,
            ShareTarget.FacebookStoryShareTarget,
            ShareTarget.InstagramShareTarget,
            ShareTarget.EmailShareTarget,
            ShareTarget.MessengerShareTarget,
            ShareTarget.SmsShareTarget,
            ShareTarget.TwitterShareTarget
        )
    const val OPTION_COUNT = 8
    /**
     * Returns the icon of the recent share target if its package is among the given packages.
     * Otherwise it returns the icon of the first regional target that has an installed video share
     * handler, or null when nothing matches.
     */
    fun getPreferredOptionId(packageName: List<String>, context: Context): Int? {
        val defaultShare = getRecentShareOption()?.let { ShareTarget.fromShareName(it) }
        if (defaultShare?.matchesAnyPackage(packageName) == true) {
            return defaultShare.iconRes
        }
        return findInstalledOption(context)?.iconRes
    }
    /**
     * Walks the regional list in order and returns the first target whose package can receive a
     * video/mp4 send intent.
     */
    private fun findInstalledOption(context: Context): ShareTarget? {
        val packages = context.getShareTargetPackages(
            "video/mp4"
        )
        getOptionsForRegion().forEach {
            if (it.matchesAnyPackage(packages)) {
                return it
            }
        }
        return null
    }
    private fun getOptionsForRegion(): List<ShareTarget> {
        // The comparison ignores case, so "us" and "US" both select the US lists.
        val region = DeviceUtils.getDefaultLanguage()
        return when {
            region.equals("US", ignoreCase = true) -> usOptions
            region.equals("BR", ignoreCase = true) -> brazilOptions
            region.equals("IN", ignoreCase = true) -> indiaOptions
            region.equals("RU", ignoreCase = true) -> russiaOptions
            region.equals("NG", ignoreCase = true) -> nigeriaOptions
            else -> defaultOptions
        }
    }
    /**
     * These getters run on every access, so a login or logout changes the next ordering without a
     * restart.
     */
    private val brazilOptions: List<ShareTarget>
        get() = if (isUserLoggedIn()) brazilOptionsPrimary else brazilOptionsSecondary
    private val indiaOptions: List<ShareTarget>
        get() = if (isUserLoggedIn()) indiaOptionsPrimary else indiaOptionsSecondary
    private val nigeriaOptions: List<ShareTarget>
        get() = if (isUserLoggedIn()) nigeriaOptionsPrimary else nigeriaOptionsSecondary
    private val defaultOptions: List<ShareTarget>
        get() = if (isUserLoggedIn()) defaultOptionsPrimary else defaultOptionsSecondary
    private val russiaOptions: List<ShareTarget>
        get() = if (isUserLoggedIn()) russiaOptionsPrimary else russiaOptionsSecondary
    private val usOptions: List<ShareTarget>
        get() = if (isUserLoggedIn()) usOptionsPrimary else usOptionsSecondary
    /**
     * Lists the packages of activities that accept ACTION_SEND for the given MIME type, queried
     * with no flags.
     */
    private fun Context.getShareTargetPackages(mimeType: String?): List<String> {
        val shareIntent = Intent(Intent.ACTION_SEND).apply { type = mimeType }
        val packages = packageManager.queryIntentActivities(shareIntent, 0)
        // The package name is the key that matchesAnyPackage compares against.
        return packages.mapNotNull { it.activityInfo.packageName }
    }
    fun getShareOptionsForMimeType(context: Context, mimeType: String): List<ShareTarget> {
        return getOrderedSocialShareOptions(
            context.getShareTargetPackages(mimeType)
        )
    }
    /**
     * Example: a stored priority naming targets A and B with a regional list B, C, D gives the
     * order A, B, C, D, which is then filtered to the targets with a matching package.
     */
    fun getOrderedSocialShareOptions(packages: List<String>): List<ShareTarget> {
        val defaultOptions = getOptionsForRegion()
        val orderedOptions = mutableListOf<ShareTarget>()
        // Stored names that fromShareName maps to null are dropped.
        val customOptionsOrder = getSocialOptionsPriority()
            .mapNotNull {
                ShareTarget.fromShareName(it)
            }
        // Stored priority is added without a duplicate check; saveRecentShareOption removes an
        // earlier occurrence before prepending, so each name is stored once.
        customOptionsOrder.forEach {
            orderedOptions.add(it)
        }
        defaultOptions.forEach {
            if (!orderedOptions.contains(it)) {
                orderedOptions.add(it)
            }
        }
        // Reports the resolved options to Crashlytics outside release builds
        if ("release" != "release") {
            FirebaseCrashlytics.getInstance().recordException(
                RuntimeException(
                    "user: [${getCurrentUser()?.id}]=${getCurrentUser()?.username}\npackages: ${packages.joinToString()}\n" +
                        "options: ${orderedOptions.joinToString { it.shareName }}"
                )
            )
        }
        // Filtering comes last, so the priority order is kept while targets without an installed
        // handler are dropped.
        return orderedOptions.filter { it.matchesAnyPackage(packages) }
    }

    /**
     * joinToString's default ", " separator is what getSocialOptionsPriority splits on; changing
     * either one breaks the round trip. Example: stored "x, y, z" with a choice that maps to y
     * becomes "y, x, z".
     */
    fun saveRecentShareOption(resourceId: Int) {
        val recentOption = ShareTarget.fromResourceId(resourceId)?.shareName ?: ""
        getWriteEditor().putString(
            "recent_share_option",
            recentOption
        ).apply()
        val priority = getSocialOptionsPriority().toMutableList()
        // Removing the earlier entry first moves the name to the front instead of listing it
        // twice.
        priority.remove(recentOption)
        priority.add(0, recentOption)
        getWriteEditor().putString(
            "key_social_options_priority", priority.joinToString()
        ).apply()
    }
    private fun getRecentShareOption(): String? {
        return getReadPreferences().getString("recent_share_option", "")
    }
    /**
     * Reads the list written by saveRecentShareOption, most recent choice first.
     */
    private fun getSocialOptionsPriority(): List<String> {
        return (getReadPreferences().getString("key_social_options_priority", "") ?: "")
            .split(", ")
    }
}
