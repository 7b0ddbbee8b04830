/*
 * Meets the AtomicClipsEndpoint contract by forwarding each call to the injected AtomicClipsApi.
 * Every method only builds a Retrofit Call, so no request is sent until the caller executes or
 * enqueues it. First pages are requested with page 1, and follow-up pages by the full URL passed
 * through toHttps.
 */
package app.clip.api

import api.endpoints.AtomicClipsApi as AtomicClipsEndpoint
import com.ixdenex.android.api.domain.pojo.ACAtomicClip
import com.ixdenex.android.api.domain.pojo.ACCategoryClipsBundle
import com.ixdenex.android.api.domain.pojo.ACClipsDiscoveryDataBundle
import com.ixdenex.android.api.domain.pojo.response.ACAtomicClipsListResponse
import com.ixdenex.android.api.domain.pojo.response.ACClipCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ClipDetailsUpdateResponse
import retrofit2.Call
import app.api.callbacks.toHttps

/**
 * @see AtomicClipsApi
 */
class ClipApiRepository(private val atomicClipsApi: AtomicClipsApi) :
    AtomicClipsEndpoint {
    override suspend fun unfavoriteClip(id: String) = atomicClipsApi.removeFavorite(id)

    /**
     * The body carries only the privacy value, while updateClipDetails sends privacy, name and
     * tags to the same PATCH endpoint.
     */
    override suspend fun updateClipPrivacy(id: String, privacy: Int) =
        atomicClipsApi.updateClip(id, ClipDetailsUpdateResponse(privacy))


    /**
     * Always the first page; later pages come through the URL overload below.
     */
    override suspend fun getClipCategories(): Call<ACClipCategoryListResponse> =
            atomicClipsApi.fetchClipCategories(1)
    /**
     * A next-page URL goes to the generic clip page request, not the trending path.
     */
    override suspend fun getMoreTrendingClips(url: String): Call<ACAtomicClipsListResponse> =
            atomicClipsApi.fetchClipsPageByUrl(url.toHttps())

    override suspend fun getMoreCategoryClips(url: String): Call<ACCategoryClipsBundle> =
        atomicClipsApi.fetchCategoryClipsByUrl(url.toHttps())

    override suspend fun getClipCategories(url: String): Call<ACClipCategoryListResponse> =
            atomicClipsApi.fetchCategoryListByUrl(url.toHttps())

    override suspend fun fetchFavoritesNext(url: String): Call<ACAtomicClipsListResponse> =
            atomicClipsApi.fetchFavoritesPageByUrl(url.toHttps())


    override suspend fun favoriteClip(id: String) = atomicClipsApi.addFavorite(id)

    /**
     * Same favorites page request as fetchFavoritesNext.
     */
    override suspend fun getNextAtomicClips(url: String): Call<ACAtomicClipsListResponse> {
        return atomicClipsApi.fetchFavoritesPageByUrl(url.toHttps())
    }

    override suspend fun getTrendingClips(): Call<ACAtomicClipsListResponse> =
            atomicClipsApi.fetchTrendingClips()

    /**
     * The username goes into the query string, and Retrofit encodes it.
     */
    override suspend fun fetchFavorites(username: String): Call<ACAtomicClipsListResponse> {
        return atomicClipsApi.fetchUserFavorites(username)
    }

    override suspend fun updateClipDetails(
        id: String,
        privacy: Int,
        name: String,
        tags: String
    ) = atomicClipsApi.updateClip(id, ClipDetailsUpdateResponse(privacy, name, tags))

    override suspend fun getClipsDiscovery(): Call<ACClipsDiscoveryDataBundle> =
            atomicClipsApi.fetchClipCategoryDiscovery()

    /**
     * Starts at page 1; further pages come from getMoreCategoryClips with the next URL.
     */
    override suspend fun getCategoryClips(slug: String): Call<ACCategoryClipsBundle> =
            atomicClipsApi.fetchCategoryClips(slug, 1)

    override suspend fun getClipDetails(id: String): Call<ACAtomicClip> =
            atomicClipsApi.fetchClip(id)

    /**
     * Requests the first page of results for the term.
     */
    override suspend fun searchAtomicClips(searchTerm: String): Call<ACAtomicClipsListResponse> =
            atomicClipsApi.searchClips(searchTerm, 1)

}
