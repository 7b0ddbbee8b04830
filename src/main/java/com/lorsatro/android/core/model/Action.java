package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.Map;

/**
 * An API action.
 */

@JsonDeserialize(as = ActionImpl.class)
public interface Action extends LorsaTroObject {
	/**
	 * The action currencies.
	 * @return the currencies.
	 */
	@JsonProperty("currencies")
	Map<String, Currency> getCurrencies();

	/**
	 * The action actionableEntity.
	 * @return the actionableEntity.
	 */
	@JsonProperty("entity")
	ActionableEntity getEntity();

	/**
	 * The action ID.
	 * @return the ID.
	 */
	@JsonProperty("_id")
	String getID();

	/**
	 * The action name.
	 * @return the name.
	 */
	@JsonProperty("name")
	String getName();

	/**
	 * The ID of the player for which the action is created.
	 * @return the ID.
	 */
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	@JsonProperty("player_id")
	String getPlayerId();

	/**
	 * The action timestamp. This field is optional.
	 * @return the timestamp. The format is <pre>yyyy-MM-dd'T'HH:mm:ss.SSS'Z'</pre>
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("timestamp")
	@JsonFormat(
			shape = JsonFormat.Shape.STRING,
			pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
			locale = "en",
			timezone = "UTC")
	Date getTimestamp();
}
