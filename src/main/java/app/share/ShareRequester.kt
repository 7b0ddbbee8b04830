/*
 * Requests sharing a link with a message and reports through an empty marker listener type.
 */
package app.share

interface ShareRequester {
    interface ShareResultListener

    fun request(link: String, message: String, listener: ShareResultListener)
}
