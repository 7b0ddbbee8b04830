package com.ixdenex.android.app.data.editor

/**
 * A/B testing with different Export buttons
 **/
enum class ExportButtonVariant(val flag: String) {
    /**
     * flag is the experiment value for each variant. Icon is the control group.
     */
    Icon(flag = "control"),
    Text(flag = "treatment")
}
