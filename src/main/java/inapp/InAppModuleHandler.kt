package inapp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.json.JSONException
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.inapp.InAppV2Meta
import com.moengage.inapp.internal.model.InAppCampaign
import com.moengage.pushbase.model.NotificationPayload

/**
 * Provides a contract for the in-app module.
 */
interface InAppModuleHandler {
    /**
     * Initialise InApp Module
     */
    fun initialiseModule(context: Context)

    /**
     * Open up the app
     */
    fun onAppOpen(context: Context, sdkInstance: SdkInstance)

    /**
     * logout from the app
     */
    @Throws(JSONException::class)
    fun onLogout(context: Context, sdkInstance: SdkInstance)

    /**
     * push is received in the app
     */
    fun onPushReceived(context: Context, sdkInstance: SdkInstance, pushPayload: NotificationPayload)

    /**
     * push is clicked in the app
     */
    fun onPushClicked(context: Context, sdkInstance: SdkInstance, bundle: Bundle)

    /**
     * Inapp start
     */
    fun onActivityStarted(activity: Activity)

    /**
     * Inapp resume
     */
    fun onActivityResumed(activity: Activity)

    /**
     * Inapp pause
     */
    fun onActivityPaused(activity: Activity)

    /**
     * Inapp stop
     */
    fun onActivityStopped(activity: Activity)

    /**
     * Build the InApp Campaign - [InAppCampaign]
     */
    @Throws(JSONException::class)
    fun buildInAppCampaign(inAppV2Meta: InAppV2Meta): InAppCampaign
}
