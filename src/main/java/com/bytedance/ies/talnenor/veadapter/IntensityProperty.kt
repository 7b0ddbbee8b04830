/*
 * Holds one DoubleValue intensity, which is DEFAULT_DOUBLE when omitted.
 */
package com.bytedance.ies.talnenor.veadapter

data class IntensityProperty(val intensity: DoubleValue = DEFAULT_DOUBLE) : Property()
