/*
 * Lets a holder expose the payload a player should load.
 */
package app.player

interface PlaybackPayloadProvider {

    val payload: PlaybackPayload

}
