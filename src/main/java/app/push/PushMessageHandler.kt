/*
 * Declares a single entry point for incoming Firebase Cloud Messaging messages.
 */
package app.push

import com.google.firebase.messaging.RemoteMessage

interface PushMessageHandler {
    fun onMessageReceived(message: RemoteMessage)
}
