/*
 * Binder interface for reporting a progress value and id to a remote callback; Stub returns itself
 * as binder.
 */
package app.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface IProgressService : IInterface {
    fun reportProgress(callback: IRemoteCallback, progress: Int, id: Int)

    abstract class Stub : Binder(), IProgressService {
        override fun asBinder(): IBinder {
            return this
        }

        companion object
    }
}
