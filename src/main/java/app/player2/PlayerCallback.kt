/*
 * Receives playback events: first frame, progress position, errors, completion and state codes.
 */
package app.player2

interface PlayerCallback {
    fun onFirstFrame()

    fun onProgress(position: Long)

    fun onError(err: Int, msg: String)

    fun onCompleted()

    fun onStateChanged(state: Int)
}
