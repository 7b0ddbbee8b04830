package app.clip.api

import api.endpoints.AtomicClipsRepository
import com.ixdenex.android.api.domain.pojo.ACAtomicClip
import com.ixdenex.android.api.domain.pojo.ACCategoryClipsBundle
import com.ixdenex.android.api.domain.pojo.ACClipsDiscoveryDataBundle
import com.ixdenex.android.api.domain.pojo.response.ACAtomicClipsListResponse
import com.ixdenex.android.api.domain.pojo.response.ACClipCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ClipDetailsUpdateResponse
import retrofit2.Call
import util.toHttps

/**
 * @see AtomicClipsApi
 */
class ClipApiRepository(private val atomicClipsApi: AtomicClipsApi) :
    AtomicClipsRepository {
    /**
     * These suspend functions return a Retrofit Call without running it. No request is sent until
     * the caller executes or enqueues the Call.
     */
    override suspend fun unfavoriteClip(id: String) = atomicClipsApi.removeFavorite(id)

    /**
     * Sends a body built from privacy alone. updateClip below sends privacy, name and tags in the
     * same body type.
     */
    override suspend fun updateClipPrivacy(id: String, privacy: Int) =
        atomicClipsApi.updateClip(id, ClipDetailsUpdateResponse(privacy))


    /**
     * Always asks for page 1. Later pages are fetched by URL through fetchClipCategoriesByUrl.
     */
    override suspend fun fetchClipCategories(): Call<ACClipCategoryListResponse> =
            atomicClipsApi.fetchClipCategories(1)
    override suspend fun fetchAtomicClipsByUrl(url: String): Call<ACAtomicClipsListResponse> =
            atomicClipsApi.fetchClipsPageByUrl(url.toHttps())

    override suspend fun fetchCategoryClipsBundleByUrl(url: String): Call<ACCategoryClipsBundle> =
        atomicClipsApi.fetchCategoryClipsByUrl(url.toHttps())

    override suspend fun fetchClipCategoriesByUrl(url: String): Call<ACClipCategoryListResponse> =
            atomicClipsApi.fetchCategoryListByUrl(url.toHttps())

    override suspend fun fetchClipsByUrl(url: String): Call<ACAtomicClipsListResponse> =
            atomicClipsApi.fetchClipsByUrl(url)


    override suspend fun addFavorite(id: String) = atomicClipsApi.addFavorite(id)

    override suspend fun fetchNextClipsByUrl(url: String): Call<ACAtomicClipsListResponse> {
        return atomicClipsApi.fetchFavoritesPageByUrl(url.toHttps())
    }

    override suspend fun fetchTrendingClips(): Call<ACAtomicClipsListResponse> =
            atomicClipsApi.fetchTrendingClips()

    override suspend fun fetchUserFavorites(username: String): Call<ACAtomicClipsListResponse> {
        return atomicClipsApi.fetchUserFavorites(username)
    }

    override suspend fun updateClip(
        id: String,
        privacy: Int,
        name: String,
        tags: String
    ) = atomicClipsApi.updateClip(id, ClipDetailsUpdateResponse(privacy, name, tags))

    override suspend fun fetchClipCategoryDiscovery(): Call<ACClipsDiscoveryDataBundle> =
            atomicClipsApi.fetchClipCategoryDiscovery()

    override suspend fun fetchCategoryClips(slug: String): Call<ACCategoryClipsBundle> =
            atomicClipsApi.fetchCategoryClips(slug, 1)

    override suspend fun fetchClip(id: String): Call<ACAtomicClip> =
            atomicClipsApi.fetchClip(id)

    /**
     * Search always starts at page 1.
     */
    override suspend fun searchClips(searchTerm: String): Call<ACAtomicClipsListResponse> =
            atomicClipsApi.searchClips(searchTerm, 1)

}
