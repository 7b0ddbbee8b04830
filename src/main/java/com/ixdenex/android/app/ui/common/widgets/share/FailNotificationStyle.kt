/*
 * Threshold function for Material's experimental swipe API: every anchor pair, whatever from and
 * to are, gets a 30% fractional threshold.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
internal object FailNotificationStyle : (Int, Int) -> ThresholdConfig {
    override fun invoke(from: Int, to: Int): ThresholdConfig = FractionalThreshold(0.3f)
}
