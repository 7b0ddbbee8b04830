package com.ixdenex.android.app.data.interactors.social.challenge

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.ChallengeEntryService
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor.LoadException
import com.ixdenex.android.app.model.network.client.mapper.NetworkMapper
import com.ixdenex.android.app.model.pojo.Comment

/** A challenge entry's comments. Blocking: run it through the UseCaseExecutor. */
class ChallengeEntryCommentInteractor(private val service: ChallengeEntryService, private val mapper: NetworkMapper) {
    /** Page [page] of the entry's comments, oldest first, and whether earlier ones remain. */
    fun loadComments(entryId: String, page: Int): Pair<List<Comment>, Boolean> {
        val result = mapper.map(service.getComments(entryId, page))
        return result.results.orEmpty().reversed() to (result.next != null)
    }

    fun postComment(entryId: String, text: String): Comment =
        mapper.map(service.postComment(entryId, JsonObject().apply { addProperty("text", text) }))

    /** Deletes the comment; a failure is a LoadException with the HTTP code (404: already gone). */
    fun deleteComment(entryId: String, commentId: String) {
        val response = try {
            service.deleteComment(entryId, commentId).execute()
        } catch (e: java.io.IOException) {
            throw LoadException(256)
        }
        if (!response.isSuccessful) throw LoadException(response.code())
    }
}
