/*
 * Suspending loader of the clip category list for a given LoadListAction.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.ClipCategory

interface ClipCategorySource {
    suspend fun getCategories(action: LoadListAction): List<ClipCategory>
}
