package tracking

import androidx.fragment.app.Fragment

/**
 * The page this screen was opened from: the "source" extra of the hosting activity's intent
 * (the same extra FullScreenFeedActivity reads), or null when the opener passed none.
 */
fun Fragment.currentSource(): String? = activity?.intent?.getStringExtra("source")
