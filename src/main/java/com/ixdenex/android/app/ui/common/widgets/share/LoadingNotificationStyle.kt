/*
 * Threshold function for Material's experimental swipe API giving a fixed 30% fractional threshold
 * for any from and to anchors.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
internal object LoadingNotificationStyle : (Int, Int) -> ThresholdConfig {
    override fun invoke(from: Int, to: Int): ThresholdConfig = FractionalThreshold(0.3f)
}
