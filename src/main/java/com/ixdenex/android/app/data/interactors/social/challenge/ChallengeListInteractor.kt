package com.ixdenex.android.app.data.interactors.social.challenge

import com.ixdenex.android.api.domain.ChallengeService
import com.ixdenex.android.api.domain.pojo.ACChallengeListType
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Call

/**
 * Loads one challenge entry list ([type]) page by page. Blocking: run it through the
 * UseCaseExecutor. A failure is a [LoadException] with the screens' error code (256 no
 * connection, 257 timeout, 258 server).
 */
class ChallengeListInteractor(private val type: ACChallengeListType, private val service: ChallengeService) {
    private var next: String? = null

    val hasNextPage: Boolean get() = next != null

    fun load(): List<ACIxdenexInfo> = fetch(service.getEntries(type.name.lowercase()))

    fun loadMore(): List<ACIxdenexInfo> = next?.let { fetch(service.getEntriesPage(it)) } ?: emptyList()

    private fun fetch(call: Call<ACIxdenexListResponse>): List<ACIxdenexInfo> {
        val response = try {
            call.execute()
        } catch (e: SocketTimeoutException) {
            throw LoadException(257)
        } catch (e: IOException) {
            throw LoadException(256)
        }
        val body = response.body()
        if (!response.isSuccessful || body == null) throw LoadException(258)
        next = body.next
        return body.ixdenexList.orEmpty()
    }

    class LoadException(val code: Int) : Exception("challenge list load failed: $code")
}
