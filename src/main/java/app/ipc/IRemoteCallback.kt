/*
 * Methodless Binder callback interface used by the playback and progress services; Stub returns
 * itself.
 */
package app.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface IRemoteCallback : IInterface {
    abstract class Stub : Binder(), IRemoteCallback {
        override fun asBinder(): IBinder {
            return this
        }

        companion object
    }
}
