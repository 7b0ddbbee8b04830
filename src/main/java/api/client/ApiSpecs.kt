package api.client

import com.ixdenex.android.api.ApiEnvironment

/**
 * Carries its own dev-build flag alongside countryInfo, which also exposes isDebug.
 */
data class ApiSpecs(val id: String, val env: ApiEnvironment, val countryInfo: ApiProvider, val isDevBuild: Boolean)
