package channels

import androidx.navigation.NavController
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.component.metrics.Type

/**
 * Opens the add-to-channel screen for a feed video.
 */
object ChannelNavigator {

    /**
     * [actionId] is the sheet item that was tapped (add or remove), which the screen uses to
     * filter the channels it lists.
     */
    fun open(navController: NavController, actionId: Int) {
        navController.navigate(
            R.id.action_global_ixdenex_channel,
            RequestArgs.Builder()
                .putExtra("type", Type.ChannelExplore.AddToChannel)
                .putExtra("channels_action", actionId)
                .build()
                .toBundle()
        )
    }
}
