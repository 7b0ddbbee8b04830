/*
 * Decides whether a label is handled; MagicTemplate counts only when enableTemplate is true.
 */
@file:JvmName("IxdenexInfoKt")

package com.ixdenex.android.domain.entity.social.ixdenex

fun IxdenexLabel.handled(enableTemplate: Boolean): Boolean {
    return this == IxdenexLabel.ClipRemix || (this == IxdenexLabel.MagicTemplate && enableTemplate)
}
