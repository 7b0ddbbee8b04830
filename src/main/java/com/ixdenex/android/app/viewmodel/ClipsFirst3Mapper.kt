/*
 * Trims a view state's clip list to its first 3 entries, keeping status, message and error code.
 */
package com.ixdenex.android.app.viewmodel

import androidx.arch.core.util.Function
import com.ixdenex.android.domain.entity.media.AtomicClip
import app.viewstate.ViewStates as ViewState

class ClipsFirst3Mapper<I, O> : Function<I, O> {
    override fun apply(input: I): O {
        return (input as ViewState<List<AtomicClip>>).run {
            // For example, 5 clips become the first 3, while a 2-clip list passes through whole.
            ViewState(status, data?.take(3), message, errorCode) as O
        }
    }
}
