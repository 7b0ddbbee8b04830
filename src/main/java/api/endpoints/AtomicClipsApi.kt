/*
 * Declares the stock-clip requests as suspending functions that each return an unexecuted Call,
 * which callers still have to run. First pages are reached by id, slug, username or search term,
 * and the url overloads fetch a page from a url the caller already holds.
 */
package api.endpoints

import com.ixdenex.android.api.domain.pojo.ACAtomicClip
import com.ixdenex.android.api.domain.pojo.ACCategoryClipsBundle
import com.ixdenex.android.api.domain.pojo.ACClipsDiscoveryDataBundle
import com.ixdenex.android.api.domain.pojo.response.ACAtomicClipsListResponse
import com.ixdenex.android.api.domain.pojo.response.ACClipCategoryListResponse
import retrofit2.Call

/**
 * Stock clips: discovery, categories, trending, search, details, favorites and the owner's edits,
 * as their use cases call them. Implemented by ClipApiRepository over the clip service
 * app.clip.api.AtomicClipsApi.
 */
interface AtomicClipsApi {

    suspend fun unfavoriteClip(id: String): Call<Void>

    /**
     * privacy is an Int here and in updateClipDetails, and the Void body means only the status is
     * reported.
     */
    suspend fun updateClipPrivacy(id: String, privacy: Int): Call<Void>

    suspend fun getClipCategories(): Call<ACClipCategoryListResponse>

    suspend fun getMoreTrendingClips(url: String): Call<ACAtomicClipsListResponse>

    suspend fun getMoreCategoryClips(url: String): Call<ACCategoryClipsBundle>

    /**
     * Returns the same response type as the no-argument getClipCategories and differs only in
     * taking a url.
     */
    suspend fun getClipCategories(url: String): Call<ACClipCategoryListResponse>

    suspend fun fetchFavoritesNext(url: String): Call<ACAtomicClipsListResponse>

    suspend fun favoriteClip(id: String): Call<Void>

    suspend fun getNextAtomicClips(url: String): Call<ACAtomicClipsListResponse>

    suspend fun getTrendingClips(): Call<ACAtomicClipsListResponse>

    suspend fun fetchFavorites(username: String): Call<ACAtomicClipsListResponse>

    /**
     * All tags travel as one String rather than a list, so any joining is left to the caller.
     */
    suspend fun updateClipDetails(id: String, privacy: Int, name: String, tags: String): Call<Void>

    suspend fun getClipsDiscovery(): Call<ACClipsDiscoveryDataBundle>

    suspend fun getCategoryClips(slug: String): Call<ACCategoryClipsBundle>

    suspend fun getClipDetails(id: String): Call<ACAtomicClip>

    suspend fun searchAtomicClips(searchTerm: String): Call<ACAtomicClipsListResponse>
}
