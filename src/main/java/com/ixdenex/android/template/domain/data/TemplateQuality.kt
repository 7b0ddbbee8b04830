/*
 * Lists three quality levels; ordinals run from 0 for HIGH to 2 for LOW.
 */
package com.ixdenex.android.template.domain.data

enum class TemplateQuality {
    HIGH,
    NORMAL,
    LOW
}
