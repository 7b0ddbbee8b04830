/*
 * Filter commands: apply a given filter, or remove or save with no payload.
 */
package com.ixdenex.android.editor.domainEditor.filter

import com.ixdenex.android.domain.entity.editor.Filter

sealed interface FilterAction {
    data class ApplyFilter(val filter: Filter) : FilterAction
    object RemoveFilter : FilterAction
    object SaveFilter : FilterAction
}
