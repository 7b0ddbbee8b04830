/*
 * Builds and shows an action sheet of moderation actions for one channel user. Each
 * ShareSection.ShareAction carries the UserListItem.UserItem under the "action_sheet_data" extra,
 * so whatever handles a click can recover which user was chosen. A role-dependent action, if any,
 * comes first, followed by block, report and kick. All of them go into one ShareSection titled
 * with the username, which is handed to ActionSheet.create.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import androidx.fragment.app.Fragment
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import app.ui.userlist.UserListItem
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import sharesheet.ShareSection

class MemberActionSheet {

    companion object {

        fun showActionSheet(
            fragment: Fragment,
            channel: UGChannel?,
            userItem: UserListItem.UserItem
        ) {
            // Nothing is shown when channel is null. The channel itself goes into no action and
            // only gates whether the sheet appears.
            channel?.let {
                // The list is mutable because the role action, if any, must come before the fixed
                // actions.
                val actions: MutableList<ShareSection.ShareAction> = mutableListOf()
                // MEMBER gets a make-collaborator action and COLLABORATOR a remove-collaborator
                // one. Any other role gets no role action, so its sheet holds only the three
                // trailing entries.
                when (userItem.role) {
                    ChannelRoles.MEMBER -> {
                        actions.add(
                            ShareSection.ShareAction(
                                id = R.id.channel_detail_action_add_collaborate,
                                icon = R.drawable.ic_add_collab,
                                title = R.string.label_make_collaborator,
                                backgroundTint = R.color.off_white,
                                extras = mapOf(
                                    "action_sheet_data" to userItem
                                )
                            )
                        )
                    }
                    ChannelRoles.COLLABORATOR -> {
                        actions.add(
                            ShareSection.ShareAction(
                                id = R.id.channel_detail_action_remove_collaborate,
                                icon = R.drawable.ic_remove_collab,
                                title = R.string.label_remove_collaborator,
                                backgroundTint = R.color.off_white,
                                extras = mapOf(
                                    "action_sheet_data" to userItem
                                )
                            )
                        )
                    }
                    else -> {}
                }
                // Block, report and kick are added after the role action for every role, so a
                // member's sheet shows four entries and an unmatched role shows three.
                actions.addAll(
                    listOf(
                        ShareSection.ShareAction(
                            id = R.id.channel_detail_action_block,
                            icon = R.drawable.ic_baseline_block_24,
                            title = R.string.label_block_user,
                            backgroundTint = R.color.off_white,
                            extras = mapOf(
                                "action_sheet_data" to userItem
                            )
                        ),
                        ShareSection.ShareAction(
                            id = R.id.channel_detail_action_report,
                            icon = R.drawable.ic_alert_16dp,
                            title = R.string.label_report_user,
                            backgroundTint = R.color.off_white,
                            extras = mapOf(
                                "action_sheet_data" to userItem
                            )
                        ),
                        ShareSection.ShareAction(
                            id = R.id.channel_detail_action_kick,
                            icon = R.drawable.ic_kick_user,
                            title = R.string.label_kick_user,
                            backgroundTint = R.color.off_white,
                            extras = mapOf(
                                "action_sheet_data" to userItem
                            )
                        )
                    )
                )
                // The single section takes the actions list built above and uses the username as
                // its heading.
                val sheet = ActionSheet.create(
                    items = listOf(
                        ShareSection().apply {
                            items = actions
                            titleText = userItem.username
                        }
                    )
                )
                // The sheet goes on the fragment's child manager, so it lives and is dismissed with
                // that fragment rather than the activity.
                sheet.showIfNotShown(fragment.childFragmentManager)
            }
        }
    }
}
