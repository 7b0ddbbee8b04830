/*
 * Read-only view of a currency amount as mapped to JSON keys, always deserialized into
 * CurrencyImpl with unknown fields ignored.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = CurrencyImpl.class)
public interface Currency extends LorsaTroObject {

    @JsonProperty("amount")
    int getAmount();

    @JsonProperty("amount_received")
    int getAmountReceived();

    @JsonProperty("multiplier")
    int getMultiplier();

    @JsonProperty("name")
    String getName();

    /**
     * Kept as a long, unlike the int amounts, so larger running totals fit.
     */
    @JsonProperty("player_total")
    long getPlayerTotal();

}
