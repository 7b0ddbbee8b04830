/*
 * Implements MusicApi by forwarding each call to MusicDiscoveryApi. Methods that return a Call
 * leave running it to the caller. Methods that take a BoundResponseHandler enqueue the request at
 * once and wrap the handler in a BaseApiResponseCallback subclass, whose convertBody turns the raw
 * response into the handler's type. Full URLs, such as page links, go through ApiCallbacks.toHttps
 * before reaching the @Url endpoints, while ids go straight into @Path segments. The class keeps
 * no state besides the API proxy, so its methods can be called in any order.
 */
package app.music.discovery

import api.endpoints.MusicApi
import app.api.callbacks.ApiCallbacks
import app.callback.BoundResponseHandler
import app.network3.ApiResponseCallback
import app.network3.BaseApiResponseCallback
import com.ixdenex.android.api.domain.pojo.ACMDEntry
import com.ixdenex.android.api.domain.pojo.ACMDPlaylist
import com.ixdenex.android.api.domain.pojo.response.ACFavoriteMusicDiscovery
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMDEntryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMDSearchEntryListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import retrofit2.Call

internal class MusicDiscoveryRepositoryImpl(
   private val musicDiscoveryApi: MusicDiscoveryApi
) : MusicApi {

   override fun getMusicEntry(id: String): Call<ACMDEntry> {
      return musicDiscoveryApi.getMusicDetails(id)
   }

   override fun loadMusicEntryPage(url: String): Call<ACIxdenexListResponse> {
      return musicDiscoveryApi.getIxdenexListByUrl(ApiCallbacks.toHttps(url))
   }

   override fun listPlaylistEntries(id: String): Call<ACIxdenexListResponse> {
      return musicDiscoveryApi.getMusicLomotifs(id)
   }

   /**
    * Maps to the unfavorite DELETE and returns it unstarted; unfavoriteMusic sends the same
    * request but enqueues it.
    */
   override fun deleteMusicEntry(id: String): Call<Void> {
      return musicDiscoveryApi.unfavorite(id)
   }

   /**
    * enqueue returns at once, and the handler is reached later through FavoriteCallback, whose
    * Void body carries no data.
    */
   override fun favoriteMusic(id: String, callback: BoundResponseHandler<Void>) {
      musicDiscoveryApi.favorite(ACFavoriteMusicDiscovery(id)).enqueue(FavoriteCallback(callback))
   }

   override fun loadMusicEntries(url: String): Call<ACMDEntryListResponse> {
      return musicDiscoveryApi.getEntryListPage(ApiCallbacks.toHttps(url))
   }

   override fun searchMusic(searchTerm: String, countryCode: String): Call<ACMDSearchEntryListResponse> {
      return musicDiscoveryApi.searchMusic(searchTerm, countryCode)
   }

   override fun fetchTrendingMusic(
      url: String,
      callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
   ) {
      // Goes to the same @Url list endpoint as loadMusicEntryPage, but enqueues the request and
      // converts the result instead of returning the Call.
      musicDiscoveryApi.getIxdenexListByUrl(ApiCallbacks.toHttps(url)).enqueue(LomotifsByUrlCallback(callback))
   }

   override fun fetchMusicByGenre(
      id: String,
      callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
   ) {
      // Uses the song-details lomotifs path, unlike fetchMusicUsage, which uses the
      // discovery-by-category path.
      musicDiscoveryApi.getMusicLomotifs(id).enqueue(MusicLomotifsCallback(callback))
   }

   /**
    * Wraps the handler in ApiResponseCallback itself rather than in one of the nested converting
    * subclasses.
    */
   override fun unfavoriteMusic(id: String, callback: BoundResponseHandler<Void>) {
      musicDiscoveryApi.unfavorite(id).enqueue(ApiResponseCallback(callback))
   }

   override fun listFavoriteMusic(): Call<ACMDEntryListResponse> {
      return musicDiscoveryApi.getFavoriteSongs()
   }

   override fun loadMusicSearchPage(url: String): Call<ACMDSearchEntryListResponse> {
      return musicDiscoveryApi.getSearchByUrl(ApiCallbacks.toHttps(url))
   }

   override fun fetchMusicUsage(
      musicId: String,
      callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
   ) {
      musicDiscoveryApi.getDiscoveryLomotifs(musicId).enqueue(DiscoveryLomotifsCallback(callback))
   }

   override fun fetchMusicCategory(
      url: String,
      callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
   ) {
      // Uses getIxdenexListPage, not getIxdenexListByUrl. Both take a full URL.
      musicDiscoveryApi.getIxdenexListPage(ApiCallbacks.toHttps(url)).enqueue(IxdenexPageCallback(callback))
   }

   /**
    * Builds the same favorite POST body as favoriteMusic, but hands it back unstarted instead of
    * enqueuing it.
    */
   override fun removeMusicFromPlaylist(id: String): Call<Void> {
      return musicDiscoveryApi.favorite(ACFavoriteMusicDiscovery(id))
   }

   override fun getPlaylist(id: String): Call<ACMDPlaylist> {
      return musicDiscoveryApi.getPlaylist(id)
   }

   /**
    * Passes the Void body through untouched, since a response without content has nothing to
    * convert.
    */
   class FavoriteCallback(callback: BoundResponseHandler<Void>) :
      BaseApiResponseCallback<Void, Void>(callback) {
      override fun convertBody(body: Void?): Void? {
         return body
      }
   }

   /**
    * All four list callbacks share the same body: convert() maps the raw list response to a
    * LoadableItemList, and the safe call yields null when the response has no body. They are
    * nested, not inner, classes, so they hold no reference to the repository.
    */
   class LomotifsByUrlCallback(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) :
      BaseApiResponseCallback<ACIxdenexListResponse, LoadableItemList<IxdenexInfo>>(callback) {
      override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
         return body?.convert()
      }
   }

   class MusicLomotifsCallback(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) :
      BaseApiResponseCallback<ACIxdenexListResponse, LoadableItemList<IxdenexInfo>>(callback) {
      override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
         return body?.convert()
      }
   }

   class DiscoveryLomotifsCallback(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) :
      BaseApiResponseCallback<ACIxdenexListResponse, LoadableItemList<IxdenexInfo>>(callback) {
      override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
         return body?.convert()
      }
   }

   class IxdenexPageCallback(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) :
      BaseApiResponseCallback<ACIxdenexListResponse, LoadableItemList<IxdenexInfo>>(callback) {
      override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
         return body?.convert()
      }
   }

}
