/*
 * ObjectBox entity that holds three double amounts (a synced value, a generated value and a
 * conversion rate) plus the long id the store assigns when the object is put.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.annotation.Entity;

@Entity
public final class DBKash {
    private long id;
    private double syncedValue;
    private double generatedValue;
    private double conversionRate;

    /**
     * Used for new objects: both values start at zero and the conversion rate starts at 0.05.
     */
    public DBKash() {
        this.syncedValue = 0.0;
        this.generatedValue = 0.0;
        this.conversionRate = 0.05;
    }

    /**
     * syncedValue arrives as a long and is widened to double, so a fractional synced amount cannot
     * pass through this constructor.
     */
    public DBKash(long id, long syncedValue, double generatedValue, double conversionRate) {
        this.id = id;
        this.syncedValue = syncedValue;
        this.generatedValue = generatedValue;
        this.conversionRate = conversionRate;
    }

    public final double getConversionRate() {
        return this.conversionRate;
    }

    public final double getGeneratedValue() {
        return this.generatedValue;
    }

    public final long getId() {
        return this.id;
    }

    public final double getSyncedValue() {
        return this.syncedValue;
    }

    public final void setConversionRate(double conversionRate) {
        this.conversionRate = conversionRate;
    }

    public final void setGeneratedValue(double generatedValue) {
        this.generatedValue = generatedValue;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setSyncedValue(double syncedValue) {
        this.syncedValue = syncedValue;
    }
}
