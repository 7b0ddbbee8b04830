/*
 * Immutable currency record filled by Jackson through its creator constructor. equals and hashCode
 * cover all five fields, so two instances match only when name and every number agree.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
final class CurrencyImpl implements Currency {

    private final String name;
    private final int amount;
    private final int amount_received;
    private final int multiplier;
    private final long player_total;

    /**
     * Any int or long key missing from the JSON is left at 0, and a missing name stays null.
     */
    @JsonCreator
    public CurrencyImpl(@JsonProperty(value = "name") String name, @JsonProperty(value = "amount") int amount, @JsonProperty(value = "amount_received") int amount_received, @JsonProperty(value = "multiplier") int multiplier, @JsonProperty(value = "player_total") long player_total) {

        this.name = name;
        this.amount = amount;
        this.amount_received = amount_received;
        this.multiplier = multiplier;
        this.player_total = player_total;

    }

    @Override
    public boolean equals(Object objO) {

        if (this == objO) return true;
        if (objO == null || getClass() != objO.getClass()) return false;

        final CurrencyImpl currency = (CurrencyImpl) objO;

        if (amount != currency.amount) return false;
        if (amount_received != currency.amount_received) return false;
        if (multiplier != currency.multiplier) return false;
        if (player_total != currency.player_total) return false;
        // Null-safe: two null names count as equal.
        return name != null ? name.equals(currency.name) : currency.name == null;

    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public int getAmountReceived() {
        return amount_received;
    }

    @Override
    public int getMultiplier() {
        return multiplier;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getPlayerTotal() {
        return player_total;
    }

    @Override
    public int hashCode() {

        // A null name contributes 0 instead of throwing.
        int result = name != null ? name.hashCode() : 0;

        result = (31 * result) + amount;
        result = (31 * result) + amount_received;
        result = (31 * result) + multiplier;
        // Folds the long into an int by XOR-ing its high and low halves; for example 4294967297
        // has halves 1 and 1, which cancel to 0.
        result = (31 * result) + (int) (player_total ^ (player_total >>> 32));

        return result;

    }

    @Override
    public String toString() {
        return "CurrencyImpl{" +
                "name='" + name + '\'' +
                ", amount=" + amount +
                ", amount_received=" + amount_received +
                ", multiplier=" + multiplier +
                ", player_total=" + player_total +
                '}';
    }

}
