/*
 * Builds an ApiProvider whose hooks return device and locale details rather than server settings:
 * the SIM or locale country, the analytics device id, a formatted locale and, when enabled, the
 * user token. Every value is read again on each call. The two hooks that need the application
 * instance return null or empty text when there is none.
 */
package app.config

import analytics.Analytics
import android.content.Context
import android.telephony.TelephonyManager
import api.client.ApiProvider
import app.util2.LocaleUtil
import com.ixdenex.android.Ixdenex
import com.ixdenex.android.app.data.util.getUserToken
import java.util.Locale

class CountryInfoProviders {
    companion object {
        fun create(enabled: Boolean): ApiProvider {
            return object : ApiProvider(enabled) {
                override fun getBaseUrl(): String? {
                    val app = Ixdenex.getInstance()
                    if (app != null) {
                        val manager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val countryCode = manager.simCountryIso
                        return countryCode ?: Locale.getDefault().country
                    }
                    return null
                }

                override fun getCdnUrl(): String {
                    // Returns the analytics (device) id, not a URL; empty without an app instance.
                    val app = Ixdenex.getInstance() ?: return ""
                    // The returned instance is discarded, but this call runs before the agent is
                    // read on the next line.
                    Analytics.getInstance(app)
                    return Analytics.getAgent().getDeviceId().orEmpty()
                }

                override fun isDebug(): Boolean {
                    // True only when the default locale is exactly en_US, so en_GB or a bare en
                    // locale give false.
                    return Locale.getDefault() == Locale.US
                }

                override fun getAppId(): String {
                    return LocaleUtil.formatLocale(Locale.getDefault())
                }

                override fun getAppVersion(): String? {
                    // The token is handed out only when the provider was created enabled, and
                    // otherwise null whatever the login state.
                    return if (enabled) {
                        getUserToken()
                    } else {
                        null
                    }
                }
            }
        }
    }
}
