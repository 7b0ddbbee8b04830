package landing

import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity

/**
 * Opens the main landing screen (the tabs). With [clearTask], the landing starts a fresh task and
 * every activity above it is closed, as after a logout.
 */
fun Fragment.openLanding(clearTask: Boolean = false) {
    val intent = Intent(requireContext(), MainLandingActivity::class.java)
    if (clearTask) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
    startActivity(intent)
}
