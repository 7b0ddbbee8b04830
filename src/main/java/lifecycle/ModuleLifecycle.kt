/*
 * Module hooks: initialiseModule needs only a Context, while the app-open and logout callbacks
 * also receive an SdkInstance.
 */
package lifecycle

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

interface ModuleLifecycle {
    fun onAppOpen(context: Context, sdkInstance: SdkInstance)

    fun initialiseModule(context: Context)

    fun onLogout(context: Context, sdkInstance: SdkInstance)
}
