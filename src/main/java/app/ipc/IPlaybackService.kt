/*
 * Binder interface for registering a remote callback under an id, stopping and seeking to a time;
 * Stub returns itself as binder.
 */
package app.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface IPlaybackService : IInterface {
    fun registerCallback(callback: IRemoteCallback, id: Int)
    fun stop()
    fun seekTo(callback: IRemoteCallback, timeUs: Long)

    abstract class Stub : Binder(), IPlaybackService {
        override fun asBinder(): IBinder {
            return this
        }

        companion object
    }
}
