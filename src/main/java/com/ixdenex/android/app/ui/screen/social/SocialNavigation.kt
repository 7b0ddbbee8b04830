/*
 * Top-level helpers that start SharedFragmentsMainActivity for a result, passing either a clip
 * list or a single feed video as intent extras. Both clip-list helpers write the same fixed extras
 * and use request code 601. The fragment version copies only four known string keys from params.
 * The activity version first copies the whole map and then writes those four keys again as
 * strings. openFeedVideo writes a request_id extra of 500 but starts with request code 501.
 */
package com.ixdenex.android.app.ui.screen.social

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselViewMode
import com.ixdenex.android.app.util.toBundle
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.feed.FeedType

fun Fragment.openClipListFromFragment(
    source: CarouselNavigationSource,
    data: List<Media>,
    selectedIndex: Int,
    viewMode: CarouselViewMode = CarouselViewMode.PREVIEW,
    params: Map<String, Any>? = null
) {
    // requireContext throws if the fragment is not attached to a context.
    val intent = Intent(requireContext(), SharedFragmentsMainActivity::class.java)
    intent.putExtra("source", source)
    intent.putExtra("request_id", 601)
    // The list is copied into an ArrayList because this extra needs one. Media must therefore be
    // Parcelable.
    intent.putParcelableArrayListExtra(
        "clip_list",
        ArrayList(data)
    )
    intent.putExtra("clip_list_selected_index", selectedIndex)
    intent.putExtra("carouselview_view_mode", viewMode)
    params?.let {
        it.let { ma ->
            if (ma.containsKey("clip_list_title")) {
                intent.putExtra("clip_list_title", ma["clip_list_title"] as String?)
            }
            if (ma.containsKey("clip_type")) {
                intent.putExtra("clip_type", ma["clip_type"] as String?)
            }
            if (ma.containsKey("video_id")) {
                intent.putExtra("video_id", ma["video_id"] as String?)
            }
            if (ma.containsKey("category")) {
                intent.putExtra("category", ma["category"] as String?)
            }
        }
    }
    // The result comes back to this fragment's onActivityResult with request code 601, the same
    // value as the request_id extra.
    startActivityForResult(intent, 601)
}

fun openClipListFromActivity(
    activity: FragmentActivity?,
    source: CarouselNavigationSource,
    data: List<Media>,
    selectedIndex: Int,
    viewMode: CarouselViewMode = CarouselViewMode.PREVIEW,
    params: Map<String, Any>? = null
) {
    val intent = Intent(activity, SharedFragmentsMainActivity::class.java)
    intent.putExtra("source", source)
    intent.putExtra("request_id", 601)
    intent.putParcelableArrayListExtra(
        "clip_list",
        ArrayList(data)
    )
    intent.putExtra("clip_list_selected_index", selectedIndex)
    intent.putExtra("carouselview_view_mode", viewMode)
    params?.let {
        // This copies every params entry through toBundle. The explicit puts below then replace
        // these four keys with String values.
        intent.putExtras(it.toBundle())
        if (it.containsKey("clip_list_title")) {
            intent.putExtra("clip_list_title", it["clip_list_title"] as String?)
        }
        if (it.containsKey("clip_type")) {
            intent.putExtra("clip_type", it["clip_type"] as String?)
        }
        if (it.containsKey("video_id")) {
            intent.putExtra("video_id", it["video_id"] as String?)
        }
        if (it.containsKey("category")) {
            intent.putExtra("category", it["category"] as String?)
        }
    }
    // The result comes back to the activity, not to a fragment.
    activity?.startActivityForResult(intent, 601)
}

fun openFeedVideo(
    activity: FragmentActivity?,
    id: String?,
    video: Video?,
    feedType: FeedType?,
    source: Source?,
    tags: java.util.ArrayList<String>?
) {
    val intent = Intent(activity, SharedFragmentsMainActivity::class.java)
    intent.putExtra("request_id", 500)
    intent.putExtra("clip_id", id)
    intent.putExtra("feed_type", feedType)
    intent.putExtra("video", video)
    intent.putExtra("source", source)
    intent.putExtra("tags", tags)
    // Callers matching the result must check for 501, not the 500 stored in request_id.
    activity?.startActivityForResult(intent, 501)
}
