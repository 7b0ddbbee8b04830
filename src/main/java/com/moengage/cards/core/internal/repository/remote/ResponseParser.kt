/*
 * Turns the RestResponse values from ApiManager into NetworkResult values. Stats and delete calls
 * only need to know whether they succeeded, so a SuccessResponse becomes ResultSuccess(true) and
 * its payload is never read. Sync responses are decoded from JSON into a CardSyncResponse. The
 * card list is handed to CardParser and the sync intervals to parseSyncInterval.
 */
package com.moengage.cards.core.internal.repository.remote

import cards.model.CardSyncResponse
import com.moengage.cards.core.internal.repository.CardParser
import com.moengage.cards.core.internal.repository.parseSyncInterval
import com.moengage.core.internal.rest.FailureResponse
import com.moengage.core.internal.rest.RestResponse
import com.moengage.core.internal.rest.SuccessResponse
import com.moengage.core.internal.utils.toStringSet
import com.moengage.core.internal.logger.Logger
import org.json.JSONObject
import com.moengage.core.internal.model.ResultFailure
import com.moengage.core.internal.model.NetworkResult
import com.moengage.core.internal.model.ResultSuccess

/**
 * Parses the server response and returns a response
 * model.
 *
 * Accepts REST Response
 * Return network response model
 */
internal class ResponseParser(private val logger: Logger) {

    private val tag = "CardsCore_1.2.0_ResponseParser"

    /**
     * Parses the cards sync response.
     */
    fun parseSyncResponse(response: RestResponse): NetworkResult {
        // A missing required key or malformed JSON throws an exception, which is caught below. The
        // whole sync then becomes ResultFailure, and no partial result is returned.
        return try {
            when (response) {
                is SuccessResponse -> {
                    val data = JSONObject(response.payload).getJSONObject("data")
                    val cardsParser = CardParser(logger)
                    // card_categories, sync_intervals, deleted_card_ids and cards are all
                    // required. Only show_all_tab is optional, and it defaults to false when
                    // absent.
                    ResultSuccess(
                        CardSyncResponse(
                            categoriesList = data.getJSONArray("card_categories"),
                            syncInterval = data.getJSONObject("sync_intervals").parseSyncInterval(),
                            deletedCampaigns = data.getJSONArray("deleted_card_ids").toStringSet(),
                            cardList = cardsParser.parseCards(data.getJSONArray("cards")),
                            shouldShowAllTab = data.optBoolean("show_all_tab", false)
                        )
                    )
                }
                is FailureResponse -> ResultFailure()
            }
        } catch (e: Exception) {
            logger.log(1, e) {
                "$tag parseSyncResponse() : "
            }
            ResultFailure()
        }
    }

    fun parseStatsResponse(response: RestResponse): NetworkResult {
        return when (response) {
            is SuccessResponse -> ResultSuccess(data = true)
            is FailureResponse -> ResultFailure()
        }
    }

    fun parseDeleteResponse(response: RestResponse): NetworkResult {
        return when (response) {
            is SuccessResponse -> ResultSuccess(data = true)
            is FailureResponse -> ResultFailure()
        }
    }
}
