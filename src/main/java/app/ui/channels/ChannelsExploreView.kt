/*
 * Declares the screen callbacks the channels presenter drives, in three groups: the channel list
 * with its refresh and paging states, keyword search results with their own paging, and the
 * category list. Error callbacks receive Int codes, except the category one, which receives the
 * exception.
 */
package app.ui.channels

import app.mvp.BaseView
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException

interface ChannelsExploreView : BaseView {
    fun setRefreshing(refreshing: Boolean)
    /**
     * The presenter passes an empty ixdenexId for explore lists; hasMore is true only when a next
     * page token is non-empty.
     */
    fun showChannels(ixdenexId: String, channels: List<UGChannel>, reload: Boolean, hasMore: Boolean)
    fun appendChannels(ixdenexId: String, channels: List<UGChannel>, hasMore: Boolean)
    /**
     * Called on each refresh failure, and again from the presenter's onStart2 while that error is
     * still pending.
     */
    fun showError(code: Int)
    fun showLoadMoreLoading()
    fun showLoadMoreError(code: Int)

    fun showEmptySearchResults()
    fun showEndOfSearchResults()
    fun showSearchResults(ixdenexId: String, channels: List<UGChannel>, hasMore: Boolean)
    fun appendSearchChannels(ixdenexId: String, channels: List<UGChannel>, hasMore: Boolean)
    fun showSearchError(code: Int)
    fun showSearchMoreError(code: Int)

    fun showCategoriesLoading()
    fun showCategories(categories: List<ChannelCategory>)
    fun showCategoriesError(error: BaseDomainException)
}
