/*
 * As a fun interface, a lambda can implement it; null means no label.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

fun interface IxdenexLabelProvider {

    fun getLabel(info: IxdenexInfo): String?
}
