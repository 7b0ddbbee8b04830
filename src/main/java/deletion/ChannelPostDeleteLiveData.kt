package deletion

import androidx.lifecycle.MutableLiveData
import app.event2.OneTimeEvent

/**
 * App-wide feed of deleted channel post ids: the delete screen posts the id it removed, and the
 * post lists observe it to drop that post.
 */
object ChannelPostDeleteLiveData : MutableLiveData<OneTimeEvent<String>>()
