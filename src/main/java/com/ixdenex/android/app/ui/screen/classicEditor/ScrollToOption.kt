/*
 * After a 300 ms pause, this finds the option's row in the first child of the options scroll view
 * and passes x 0 and that row's top, less 8 dp, to P.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.widget.LinearLayout
import com.ixdenex.android.app.data.util.dpToPx
import com.ixdenex.android.app.ui.screen.classicEditor.options.EditorOption
import kotlinx.coroutines.delay

internal suspend fun scrollToOption(activity: ClassicEditorActivity, editorOption: EditorOption) {
    // Short pause before scrolling to the selected option
    delay(300)
    val optionListLayout = activity.getBindingOf().optionsScrollView.getChildAt(0)
    (optionListLayout as? LinearLayout)?.let {
        it.getChildAt(editorOption.index)?.let {
            activity.getBindingOf().optionsScrollView.P(0, it.top - activity.dpToPx(8))
        }
    }
}
