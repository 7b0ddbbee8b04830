/*
 * Contract for registering a handler for a fragment class, with optional RequestArgs.
 */
package app.common.args

interface FragmentLauncher {
    fun registerHandler(fragmentClass: Class<*>, arguments: RequestArgs?)
}
