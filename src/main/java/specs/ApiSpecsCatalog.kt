package specs

import api.client.ApiProvider
import app.config.ApiSpecs

/**
 * The specs each Retrofit client of RetrofitModule is built from: a base URL and the provider of
 * its request headers. The app backend's base URL comes from one setting, the system property
 * ixdenex.api.base (default http://localhost:8080/v1/); the Instagram clients use the same
 * server (its /instagram/ and /instagram-graph/ routes); the header providers come from
 * app.config.ApiSpecs.
 */
object ApiSpecsCatalog {
    private const val BASE_URL_PROPERTY = "ixdenex.api.base"
    private const val DEFAULT_BASE_URL = "http://localhost:8080/v1/"

    class Environment(private val baseUrl: String) {
        fun getBaseUrl(): String = baseUrl
    }

    class ClientSpecs(val environment: Environment, val provider: ApiProvider)

    private fun backendBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    private fun backendRoot(): String = backendBaseUrl().removeSuffix("/").removeSuffix("/v1") + "/"

    fun commonAuthSpecs(): ClientSpecs =
        ClientSpecs(Environment(backendBaseUrl()), ApiSpecs.getCommonAuthSpecs().countryInfo)

    fun instagramSpecs(): ClientSpecs = ApiSpecs.getInstagramSpecs().let {
        ClientSpecs(Environment(backendRoot() + "instagram/"), it.countryInfo)
    }

    fun instagramGraphSpecs(): ClientSpecs = ApiSpecs.getInstagramGraphSpecs().let {
        ClientSpecs(Environment(backendRoot() + "instagram-graph/"), it.countryInfo)
    }
}
