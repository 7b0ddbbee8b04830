/*
 * Supplies the two pages of the notifications pager: an activity list at position 0 and a card
 * inbox at position 1, with titles from string resources. FragmentPagerAdapter calls getItem only
 * when a page fragment must be created. Before building the inbox, getItem registers TextExtractor
 * as the card UI's click listener. TextExtractor pulls a text snippet out of a clicked card and
 * records it as an analytics event.
 */
package com.ixdenex.android.app.ui.screen.notif

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import analytics.Analytics
import com.moengage.cards.core.model.ClickData
import com.moengage.cards.ui.listener.ClickActionListener
import app.analytics.events.InboxEvent
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.notif.activity.UserActivityFragment
import com.moengage.cards.ui.CardFragment
import com.moengage.cards.ui.MoECardUi

@SuppressLint("InflateParams")
class NotificationPagerAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pageCount

    /**
     * This count must match the cases in getPageTitle and getItem. Position 2 or higher throws in getItem.
     */
    private val pageCount: Int = 2

    /**
     * Positions above 1 get an empty title instead of throwing, unlike getItem.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.title_activity)
            1 ->  context.getString(R.string.label_inbox)
            else -> ""
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> UserActivityFragment()
            1 -> {
                // TextExtractor is set as the cards UI's click listener each time page 1 is built, before the card
                // fragment is created.
                MoECardUi.getInstance().setClickActionListener(TextExtractor)
                CardFragment.newInstance(context.getString(R.string.maid))
            }
            else -> throw Exception("Invalid position :$position")
        }
    }

    private object TextExtractor : ClickActionListener {
        /**
         * Walks the card's containers in order and takes the last widget in each whose type name
         * is "text", ignoring case. It stops at the first such widget with non-null content. For
         * example, containers [image] and [text A, text B] yield B. The event is tracked even when
         * no text is found, with null, and false is returned in every case.
         */
        override fun onClick(data: ClickData): Boolean {

            val it = data.card.template.containers
            var news: String? = null
            for (widgets in it) {

                val text = widgets.widgets.lastOrNull {
                    it.type.name.equals("text", ignoreCase = true)
                }
                news = text?.content
                if (news != null) {
                    break
                }
            }
            Analytics.getEventTrackers().track(InboxEvent.News(news))
            return false
        }
    }
}
