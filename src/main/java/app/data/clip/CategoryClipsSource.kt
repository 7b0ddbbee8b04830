/*
 * Suspending loader of the clips bundle for a category slug, per LoadListAction.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.CategoryClipsBundle

interface CategoryClipsSource {
    suspend fun getCategoryClips(slug: String, action: LoadListAction): CategoryClipsBundle
}
