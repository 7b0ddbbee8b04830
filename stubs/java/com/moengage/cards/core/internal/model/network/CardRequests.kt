// Stand-in for the MoEngage cards SDK's API requests (moe-android-sdk cards-core is not served).
package com.moengage.cards.core.internal.model.network

import com.moengage.core.internal.model.network.BaseRequest
import org.json.JSONArray

class SyncRequest(
    request: BaseRequest,
    val requestId: String,
    val lastUpdatedTime: Long,
    val prevSyncCardIds: Set<String>
) : BaseRequest(request)

class StatsRequest(request: BaseRequest, val requestId: String, val data: JSONArray) : BaseRequest(request)

class DeleteRequest(request: BaseRequest, val cardIds: Set<String>, val requestId: String) : BaseRequest(request)
