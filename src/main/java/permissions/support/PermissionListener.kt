package permissions.support

/**
 * A screen that can ask for the permission it explained (after a rationale dialog).
 */
interface PermissionListener {
    fun requestContactsPermission()
}
