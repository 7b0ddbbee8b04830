/*
 * Sends a link to a target, and ShareTarget is an empty marker type.
 */
package app.share

interface ShareDispatcher {
    interface ShareTarget
    fun dispatch(link: String, target: ShareTarget)
}
