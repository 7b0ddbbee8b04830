/*
 * Holds three serializable double amounts and compares them by value.
 */
package com.ixdenex.android.domain.entity.social.challenge

import java.io.Serializable

class Kash(var syncedValue: Double = 0.toDouble(),
           var generatedValue: Double = 0.toDouble(),
           val conversionRate: Double = 0.toDouble()) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Double.compareTo is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, as
        // in Double.hashCode, so equal objects hash alike.
        if (other is Kash && syncedValue.compareTo(other.syncedValue) == 0 &&
                generatedValue.compareTo(other.generatedValue) == 0 &&
                conversionRate.compareTo(other.conversionRate) == 0) return true

        return false
    }

    override fun hashCode(): Int {
        // Combines the field hashes with multiplier 31, so changing a mutable field changes the
        // result.
        var result = java.lang.Double.hashCode(syncedValue)
        result = 31 * result + java.lang.Double.hashCode(generatedValue)
        result = 31 * result + java.lang.Double.hashCode(conversionRate)
        return result
    }

    override fun toString(): String {
        return "Kash(syncedValue=$syncedValue, generatedValue=$generatedValue, conversionRate=$conversionRate)"
    }

}
