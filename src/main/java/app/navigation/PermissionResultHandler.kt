package app.navigation

/**
 * Receives the permission results a screen forwards from onRequestPermissionsResult.
 */
interface PermissionResultHandler {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
