/*
 * Builds and sends the three card POST requests (card sync, stats upload and card deletion), each
 * to its own path under the SDK base URI. Every method takes the same steps: build the URI, create
 * a POST request with RestUtils, attach a JSON body assembled by PayloadBuilder from the request
 * model, then execute it with a new RestClient. Any exception thrown while building or sending is
 * logged and returned as a FailureResponse, so callers always get a RestResponse and never an
 * exception. The methods share no state beyond sdkInstance and the log tag.
 */
package com.moengage.cards.core.internal.repository.remote

import com.moengage.core.internal.rest.FailureResponse
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.RestClient
import com.moengage.core.internal.rest.RestResponse
import com.moengage.core.internal.utils.PayloadBuilder
import com.moengage.core.internal.utils.RestUtils
import com.moengage.core.internal.utils.listToJsonArray
import com.moengage.core.internal.utils.setToJsonArray
import org.json.JSONArray
import com.moengage.cards.core.internal.model.network.DeleteRequest
import com.moengage.cards.core.internal.model.network.StatsRequest
import com.moengage.cards.core.internal.model.network.SyncRequest
import com.moengage.core.internal.model.SdkInstance

/**
 * Responsible for sending requests to the server.
 *
 * Accepts Request and return response.
 * Response can be success or failure
 */
internal class ApiManager(private val sdkInstance: SdkInstance) {

    /**
     * Prefix for every log message written by this class.
     */
    private val tag = "CardsCore_1.2.0_ApiManager"

    /**
     * Sends a sync to v1/cards/get with the last update time, the card ids from the previous sync,
     * the request and unique ids, the platform and the query params.
     */
    fun syncCards(syncRequest: SyncRequest): RestResponse {
        return try {
            val baseUri = RestUtils.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v1/cards/get").build()

            val requestBuilder = RestUtils.buildRequest(baseUri, RequestType.POST, sdkInstance)
            // The platform is lowercased and wrapped in a one-element array, so a platform of
            // "Android" is sent as ["android"].
            val requestBody = PayloadBuilder()
                .putLong("last_updated_time", syncRequest.lastUpdatedTime)
                .putJsonArray("prev_sync_card_ids", setToJsonArray(syncRequest.prevSyncCardIds))
                .putString("request_id", syncRequest.requestId)
                .putJsonArray("platforms", JSONArray().put(syncRequest.platform.lowercase()))
                .putString("unique_id", syncRequest.uniqueId)
                .putJsonObject("query_params", syncRequest.queryParams.toJson())
                .build()

            requestBuilder.setBody(requestBody)
            val request = requestBuilder.build()
            RestClient(request, sdkInstance).execute()
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) {
                "$tag syncCards() : "
            }
            // Failures raised in this method carry code -100 and an empty body; ResponseParser
            // turns them into ResultFailure like any other FailureResponse.
            FailureResponse(-100, "")
        }
    }

    /**
     * Uploads stats to v1/cards/user, passing the data array from the request into the body
     * unchanged.
     */
    fun syncStats(statsRequest: StatsRequest): RestResponse {
        return try {
            val baseUri = RestUtils.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v1/cards/user").build()

            val requestBuilder = RestUtils.buildRequest(baseUri, RequestType.POST, sdkInstance)
            val requestBody = PayloadBuilder()
                .putString("request_id", statsRequest.requestId)
                .putString("unique_id", statsRequest.uniqueId)
                .putJsonObject("query_params", statsRequest.queryParams.toJson())
                .putJsonArray("data", statsRequest.data)
                .build()

            requestBuilder.setBody(requestBody)
            val request = requestBuilder.build()
            RestClient(request, sdkInstance).execute()
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) {
                "$tag syncStats() : "
            }
            FailureResponse(-100, "")
        }
    }

    /**
     * Requests deletion through v1/cards/user/delete.
     */
    fun deleteCards(deleteRequest: DeleteRequest): RestResponse {
        return try {
            val baseUri = RestUtils.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v1/cards/user/delete").build()

            val requestBuilder = RestUtils.buildRequest(baseUri, RequestType.POST, sdkInstance)
            // Unlike the other two requests, the unique id and card ids sit together in one
            // object, which becomes the only element of the "data" array. The unique id is also
            // wrapped in an array, as "unique_ids".
            val dataPayload = PayloadBuilder()
                .putJsonArray("unique_ids", JSONArray().put(deleteRequest.uniqueId))
                .putJsonArray("card_ids", listToJsonArray(deleteRequest.cardIds))
                .build()

            val requestBody = PayloadBuilder()
                .putString("request_id", deleteRequest.requestId)
                .putJsonArray("data", JSONArray().put(dataPayload))
                .putJsonObject("query_params", deleteRequest.queryParams.toJson())
                .build()

            requestBuilder.setBody(requestBody)
            val request = requestBuilder.build()
            RestClient(request, sdkInstance).execute()
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) {
                "$tag deleteCards() : "
            }
            FailureResponse(-100, "")
        }
    }
}
