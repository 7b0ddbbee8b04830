/*
 * Supplies the list of editor filters available to its callers.
 */
package editor.filters

import com.ixdenex.android.domain.entity.editor.Filter

interface FilterProvider {
    fun getFilters(): List<Filter>
}
