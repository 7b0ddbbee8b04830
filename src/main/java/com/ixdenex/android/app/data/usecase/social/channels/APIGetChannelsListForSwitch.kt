/*
 * Loads the channel switch list over Retrofit on the IO dispatcher and pages through it with a
 * next-page URL kept between calls. A REFRESH fetches the first page, and a MORE follows the
 * stored URL. The only shared state is the nextPageUrl field, so a MORE call depends on an earlier
 * successful response having set it. Transport exceptions become domain errors, and non-success
 * HTTP codes are turned into exceptions by mapErrorCode. On REFRESH, the static channels are
 * reduced to those whose URI matches a deep-link entry.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelSwitchList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelSwitchListUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetChannelsListForSwitch(private val api: ChannelApi,
                                  private val deeplinkDelegate: AppDeepLinkRouter,
                                  private val dispatcherProvider: DispatcherProvider
): ChannelSwitchListUseCase{

    /**
     * Overwritten by every successful response, including with null, so a null from the last page
     * ends MORE paging until the next REFRESH.
     */
    private var nextPageUrl: String? = null

    // Keeps only channels whose URI is non-blank, has no spaces and is handled as a deep link
    private fun filterValidChannels(channels: List<UGChannel>) : List<UGChannel>
    {
        // A URI that is null, blank or contains a space, such as "a b", is dropped before the
        // deep-link router is consulted.
        return channels.filter {
            (it.uri != null && !it.uri.isNullOrBlank() && !it.uri!!.contains(" ") && deeplinkDelegate.hasMatchingEntry(it.uri!!))
        }
    }

    /**
     * Returns the page paired with a flag that tells whether another page can be requested.
     */
    override suspend fun loadSwitchList(orderBy: String?, action: LoadListAction): Pair<ChannelSwitchList, Boolean>
    = withContext(dispatcherProvider.io()){
        // Any action other than REFRESH or MORE returns an empty list and false without a request.
        val call = when (action) {
            LoadListAction.REFRESH -> api.getChannelSwitchList(orderBy)
            LoadListAction.MORE -> {
                // If no URL is stored, MORE returns an empty list and false without touching the
                // network.
                nextPageUrl?.let{
                    api.getChannelSwitchListPage(it)
                }?:  return@withContext ChannelSwitchList(emptyList(), emptyList(), null)to false
            }
            else -> return@withContext ChannelSwitchList(emptyList(), emptyList(), null)to false
        }
        // Connectivity, connect and unknown-host failures all become NoConnectionException, a
        // socket timeout becomes ConnectionTimeoutException, and a Gson syntax error becomes
        // JsonFormatException; any other throwable is rethrown unchanged.
        val response = try {
            call.awaitResponse()
        } catch (exception: Throwable) {
            throw when (exception) {
                is NoConnectivityException,
                is ConnectException -> NoConnectionException
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> exception
            }
        }
        if (response.isSuccessful) {
            response.code()
            HttpStatusCodes.OK
            response.body()?.let {
                val switchList = it.convert()
                // Only a non-blank URL counts as more data, so both null and "" give false.
                val hasMore = if (switchList.nextPageUrl.isNullOrBlank()) {
                    false
                } else {
                    true
                }
                nextPageUrl = switchList.nextPageUrl

                // Only the first page has its static channels filtered; MORE pages are returned as
                // converted.
                return@withContext if (action == LoadListAction.REFRESH) {
                    switchList.copy(staticChannels = filterValidChannels((switchList.staticChannels))) to hasMore
                } else {
                    switchList to hasMore
                }
            } ?: throw ResponseMissingException
        } else {
            // The lambda tells whether the request carried an Authorization header
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }
}
