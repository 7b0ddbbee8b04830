/*
 * Describes a share sheet as sections, each with an optional title and a list of ShareAction
 * entries, and builds those entries from package names through the companion factory. The factory
 * asks ShareUtils for the ordered social share targets, drops any excluded ones, turns each into
 * an action that carries its package in extras, and appends a final "more" action.
 * ShareSheetDialog reads titleRes, titleText and items to lay out each section.
 */
package sharesheet

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.feed.ShareUtils

class ShareSection {

    class ShareAction(
        val id: Int = 0,
        val icon: Int? = null,
        val title: Int? = null,
        val backgroundTint: Int? = null,
        val iconTint: Int? = null,
        val textColor: Int? = null,
        val extras: Map<String, Any>? = null,

        /**
         * In case this item leads to another dialog.
         */
        var hasFollowUpDialogs: Boolean = false,

        /**
         * A destructive or reporting action (report, leave, delete): its label is shown in the
         * alert red.
         */
        val isDestructive: Boolean = false
    ) {
        interface ShareActionListener {
            fun onShareAction(action: ShareAction)
        }
    }

    companion object ShareSheetFactory {
        /**
         * Delegates with an empty exclusion set, so every target ShareUtils returns is kept.
         */
        fun getActionsForPackage(packageName: List<String?>): List<ShareAction> {
            return buildActions(packageName, emptySet())
        }

        fun buildActions(
            packageName: List<String?>,
            exclusion: Set<ShareTarget>
        ): List<ShareAction> {
            // Null package names are removed before the lookup, and the exclusion removes every
            // target in the set from the result.
            val shareOptions = ShareUtils.getOrderedSocialShareOptions(packageName.filterNotNull())
                .minus(exclusion)

            // Target order from ShareUtils is kept, and a target without a package name gets an
            // empty extras map rather than null.
            val actions = shareOptions.map { shareTarget ->
                ShareAction(
                    shareTarget.resourceId,
                    shareTarget.iconRes,
                    shareTarget.titleRes,
                    extras = shareTarget.packageName?.let { pkg ->
                        mapOf("action_sheet_data" to pkg)
                    } ?: emptyMap()
                )
            }

            // The "more" entry is appended after the filtered targets whatever they are, so the
            // result has at least one item even for an empty package list.
            return actions + ShareAction(
                R.id.action_share_more,
                R.drawable.ic_icon_control_more_white,
                R.string.label_more,
                backgroundTint = R.color.light_gray
            )
        }

        /**
         * Same as getActionsForPackage except that the Facebook story target is removed.
         */
        fun getActionsForPackageExcluding(packageName: List<String?>): List<ShareAction> {
            return buildActions(
                packageName, setOf(
                    ShareTarget.FacebookStoryShareTarget
                )
            )
        }
    }

    var titleRes: Int? = null
    var titleText: String? = null
    var items: List<ShareAction> = emptyList()
}
