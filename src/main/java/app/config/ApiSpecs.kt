/*
 * Chooses the API specification each client uses, taking the dev or live variant from whether the
 * app reports a dev build.
 */
package app.config

import com.ixdenex.android.app.data.network.PredefinedApiSpecs
import com.ixdenex.android.app.util.AppInfo

object ApiSpecs {
    /**
     * The build flag is read again on every call, so the choice below is never cached.
     */
    private fun isDevEnvironment(): Boolean {
        return AppInfo.getInstance().isDevBuild
    }

    fun getCommonAuthSpecs(): api.client.ApiSpecs {
        return if (isDevEnvironment())
            PredefinedApiSpecs.COMMON_AUTH_DEV_ENV.specs
        else
            PredefinedApiSpecs.COMMON_AUTH_LIVE_ENV.specs
    }

    fun getInstagramGraphSpecs(): api.client.ApiSpecs {
        return if (isDevEnvironment())
            PredefinedApiSpecs.INSTAGRAM_GRAPH_ENV.specs
        else
            PredefinedApiSpecs.INSTAGRAM_GRAPH_LIVE_ENV.specs
    }

    fun getInstagramSpecs(): api.client.ApiSpecs {
        return if (isDevEnvironment())
            PredefinedApiSpecs.INSTAGRAM_ENV.specs
        else
            PredefinedApiSpecs.INSTAGRAM_LIVE_ENV.specs
    }
}
