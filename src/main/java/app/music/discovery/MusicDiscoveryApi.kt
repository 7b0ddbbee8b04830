/*
 * Declares the Retrofit endpoints for music discovery: trending and per-id playlists, song
 * details, the lomotif lists tied to a song, search, and adding or removing favorites. Each method
 * only builds a Call, and nothing is sent until the caller executes or enqueues it; a Call can run
 * only once. The @Url methods take a full address, such as a next-page link from an earlier
 * response, in place of a relative path.
 */
package app.music.discovery

import com.ixdenex.android.api.domain.pojo.ACMDEntry
import com.ixdenex.android.api.domain.pojo.ACMDPlaylist
import com.ixdenex.android.api.domain.pojo.ACMusicDiscoveryDataBundle
import com.ixdenex.android.api.domain.pojo.response.ACFavoriteMusicDiscovery
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMDEntryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMDSearchEntryListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

internal interface MusicDiscoveryApi {

   /**
    * The caller supplies the Android-Cache-Control value, which is sent verbatim as a request
    * header; getDiscoveryPlaylists takes it the same way.
    */
   @GET("music/trending/")
   fun getTrendingPlaylist(
      @Header("Android-Cache-Control") cacheHeader: String
   ): Call<ACMDPlaylist>

   @GET("music/playlist/{id}/")
   fun getPlaylist(@Path("id") id: String): Call<ACMDPlaylist>

   @GET("music/playlist-discovery/")
   fun getDiscoveryPlaylists(
      @Query("country_code") countryCode: String,
      @Header("Android-Cache-Control") cacheHeader: String
   ): Call<ACMusicDiscoveryDataBundle>

   // By default a cached response up to one day old is accepted.
   @GET("music/discovery-top-songs/")
   fun getRecommendedSongs(
      @Header("Android-Cache-Control") cacheHeader: String = "public, max-stale=86400",
      @Query("page") page: Int = 1
   ): Call<ACMDEntryListResponse>

   /**
    * Retrofit URL-encodes the id into the {music_id} segment, so an id that holds a slash still
    * stays a single path segment.
    */
   @GET("music/song-details/{music_id}/")
   fun getMusicDetails(@Path("music_id") id: String): Call<ACMDEntry>

   @GET("music/song-details/{music_id}/lomotifs/")
   fun getMusicLomotifs(@Path("music_id") id: String): Call<ACIxdenexListResponse>

   @GET("music/discovery-by-category/{music_id}/lomotifs/")
   fun getDiscoveryLomotifs(@Path("music_id") musicId: String): Call<ACIxdenexListResponse>

   @GET("music/search/")
   fun searchMusic(
      @Query("term") term: String,
      @Query("country") country: String
   ): Call<ACMDSearchEntryListResponse>

   @GET("music/song-favorite/")
   fun getFavoriteSongs(): Call<ACMDEntryListResponse>

   /**
    * Call<Void> carries no response content, so the result comes from the response status alone.
    */
   @POST("music/song-favorite/")
   fun favorite(@Body body: ACFavoriteMusicDiscovery): Call<Void>

   @DELETE("music/song-favorite/{music_id}/")
   fun unfavorite(@Path("music_id") id: String): Call<Void>

   @GET
   fun getEntryListByUrl(@Url url: String): Call<ACMDEntryListResponse>

   @GET
   fun getEntryListPage(@Url url: String): Call<ACMDEntryListResponse>

   @GET
   fun getIxdenexListByUrl(@Url url: String): Call<ACIxdenexListResponse>

   @GET
   fun getIxdenexListPage(@Url url: String): Call<ACIxdenexListResponse>

   @GET
   fun getSearchByUrl(@Url url: String): Call<ACMDSearchEntryListResponse>

}
