/*
 * Helpers that pack navigation data into Intents. One carries a NavDirections action id with its
 * arguments bundle; another carries a request id addressed to SharedFragmentsMainActivity. Each
 * takes an optional block that adds extras first. The last helper starts an editor flow in the
 * chosen order.
 */
package app.ui.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc

object NavigationIntents {
    fun createNavigationIntent(
        navDirections: NavDirections,
        block: (Bundle.() -> Unit)? = null
    ): Intent {
        val arguments = navDirections.arguments
        // The block runs on the arguments bundle before it is nested under "arguments", so
        // anything it adds travels with the action id.
        block?.invoke(arguments)

        // Unlike createRequestIntent, this sets no component, so the Intent names no activity.
        return Intent().apply {
            putExtras(
                bundleOf(
                    "action_id" to navDirections.actionId,
                    "arguments" to arguments
                )
            )
        }
    }

    fun createRequestIntent(
        context: Context,
        requestId: Int,
        block: (Bundle.() -> Unit)? = null
    ): Intent {
        val bundle = bundleOf(
            "request_id" to requestId
        )
        block?.invoke(bundle)

        return Intent(context, SharedFragmentsMainActivity::class.java).apply {
            putExtras(bundle)
        }
    }

    fun startEditorFlow(musicToClips: Boolean) {
        // Passing true puts music first, then clips, then the editor; passing false puts clips
        // before music.
        val editorFlow = if(musicToClips) EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR
        else EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR

        ucc().refreshUserCreativeCloud(editorFlow)
    }
}
