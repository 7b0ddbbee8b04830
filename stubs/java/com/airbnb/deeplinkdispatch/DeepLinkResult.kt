// Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, not served): the outcome of one dispatch.
package com.airbnb.deeplinkdispatch

import android.content.Intent
import androidx.core.app.TaskStackBuilder

data class DeepLinkResult(
    val isSuccessful: Boolean,
    val uriString: String?,
    val error: String,
    val intent: Intent? = null,
    val taskStackBuilder: TaskStackBuilder? = null,
    val deepLinkEntry: DeepLinkEntry? = null
)
