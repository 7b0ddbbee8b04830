/*
 * Binder interface with no methods; its Stub returns itself as the binder.
 */
package app.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface IMarkerService : IInterface {
    abstract class Stub : Binder(), IMarkerService {
        override fun asBinder(): IBinder {
            return this
        }
    }
}
