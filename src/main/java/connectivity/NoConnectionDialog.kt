package connectivity

import androidx.fragment.app.Fragment
import com.ixdenex.android.R
import com.ixdenex.android.app.util.IxdenexDialogUtils

/**
 * Tells the user that the action needs a network connection. Nothing is shown once the fragment
 * has left its activity.
 */
fun showNoConnectionDialog(fragment: Fragment) {
    val activity = fragment.activity ?: return
    IxdenexDialogUtils.showMessageDialog(
        activity,
        activity.getString(R.string.label_no_internet),
        activity.getString(R.string.message_error_no_connection)
    )
}
