package api.client

import com.ixdenex.android.api.ApiEnvironment

/**
 * Carries its own debug flag alongside provider, which also exposes isDebug.
 */
data class ApiSpecs(val id: String, val env: ApiEnvironment, val provider: ApiProvider, val debug: Boolean)
