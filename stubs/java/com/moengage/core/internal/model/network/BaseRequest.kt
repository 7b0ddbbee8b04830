// Stand-in for MoEngage core SDK's BaseRequest (moe-android-sdk is not served): what every API request carries.
package com.moengage.core.internal.model.network

import com.moengage.core.internal.utils.JsonBuilder

open class BaseRequest(
    val appId: String,
    val uniqueId: String,
    val queryParams: JsonBuilder,
    val platform: String = "ANDROID"
) {
    constructor(request: BaseRequest) : this(request.appId, request.uniqueId, request.queryParams, request.platform)
}
