package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.k_2;
import com.fasterxml.jackson.databind.annotation.b_2;

/**
 * Currency amounts for a player. player_total is a long, and the other counts are ints.
 */
@k_2(ignoreUnknown = true)
@b_2(as = CurrencyImpl.class)
public interface Currency extends LorsaTroObject {

    @JsonProperty("amount")
    int getAmount();

    @JsonProperty("amount_received")
    int getAmountReceived();

    @JsonProperty("multiplier")
    int getMultiplier();

    @JsonProperty("name")
    String getName();

    @JsonProperty("player_total")
    long getPlayerTotal();

}
