/*
 * Declares requests for music entries, playlists, favourites and search. Most methods return a
 * Retrofit Call that the caller must run. favoriteMusic, unfavoriteMusic and the fetch methods
 * return nothing and report through a callback, with the fetch methods delivering a
 * LoadableItemList<IxdenexInfo>. Search results, entry lists and video lists each use their own
 * response type, and each of the three has a url-taking loader.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.ACMDEntry
import com.ixdenex.android.api.domain.pojo.ACMDPlaylist
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMDEntryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMDSearchEntryListResponse
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import retrofit2.Call

interface MusicApi {

    fun getMusicEntry(id: String): Call<ACMDEntry>

    /**
     * Returns ACIxdenexListResponse, the same type as listPlaylistEntries, rather than the
     * entry-list type of loadMusicEntries.
     */
    fun loadMusicEntryPage(url: String): Call<ACIxdenexListResponse>

    fun listPlaylistEntries(id: String): Call<ACIxdenexListResponse>

    /**
     * deleteMusicEntry and removeMusicFromPlaylist both take one id and return Call<Void>, so a
     * success carries no body.
     */
    fun deleteMusicEntry(id: String): Call<Void>

    /**
     * The Void callback signals only completion. unfavoriteMusic takes the same arguments.
     */
    fun favoriteMusic(
        musicId: String,
        callback: BoundResponseHandler<Void>
    )

    fun loadMusicEntries(url: String): Call<ACMDEntryListResponse>

    /**
     * Sends a country code together with the search term. loadMusicSearchPage takes a url and
     * returns the same type.
     */
    fun searchMusic(searchTerm: String, countryCode: String): Call<ACMDSearchEntryListResponse>

    fun fetchTrendingMusic(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchMusicByGenre(
        musicId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun unfavoriteMusic(
        musicId: String,
        callback: BoundResponseHandler<Void>
    )

    fun listFavoriteMusic(): Call<ACMDEntryListResponse>

    fun loadMusicSearchPage(url: String): Call<ACMDSearchEntryListResponse>

    fun fetchMusicUsage(
        musicId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchMusicCategory(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun removeMusicFromPlaylist(id: String): Call<Void>

    fun getPlaylist(id: String): Call<ACMDPlaylist>
}
