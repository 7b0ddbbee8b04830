package com.ixdenex.android.app.model.network.client.mapper

import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor.LoadException
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Call

/**
 * Runs a request and hands back its body, or fails with a [LoadException] carrying the screens'
 * error code: 256 no connection, 257 timeout, 258 server error, 401 not signed in.
 */
class NetworkMapper {
    fun <T> map(call: Call<T>): T {
        val response = try {
            call.execute()
        } catch (e: SocketTimeoutException) {
            throw LoadException(257)
        } catch (e: IOException) {
            throw LoadException(256)
        }
        if (response.code() == 401) throw LoadException(401)
        return response.body()?.takeIf { response.isSuccessful } ?: throw LoadException(258)
    }
}
