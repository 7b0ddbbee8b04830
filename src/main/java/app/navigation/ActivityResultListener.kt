package app.navigation

import android.content.Intent

/**
 * Receives the results a screen forwards from onActivityResult.
 */
interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
