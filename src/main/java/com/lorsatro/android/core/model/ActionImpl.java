/*
 * Immutable Jackson-mapped value behind the Action interface. The JsonCreator constructor maps
 * JSON keys to final fields, the getters return them as stored, and equals, hashCode and toString
 * cover all seven fields. ActionBuilder creates instances with only name and entity set, so the
 * other fields stay null on its actions.
 */
package com.lorsatro.android.core.model;

import com.lorsatro.android.core.response.LeaderboardChange;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.Map;

/**
 * Action implementation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class ActionImpl implements Action {
	private final String id;

	private final String name;

	private final Date timestamp;

	private final String playerId;

	private final ActionableEntity actionableEntity;

	/**
	 * Read from the "leaderboard" key but exposed by no getter here; it still takes part in
	 * equals, hashCode and toString.
	 */
	private final LeaderboardChange leaderboardChange;

	private final Map<String, Currency> currencies;

	/**
	 * Any argument may be null, since JSON may omit the key and ActionBuilder passes null for five
	 * of them; unknown keys are dropped by the class-level ignoreUnknown setting.
	 */
	@JsonCreator
	public ActionImpl(@JsonProperty("_id") String id,
								   @JsonProperty("name") String name,
								   @JsonProperty("timestamp") Date timestamp,
								   @JsonProperty("player_id") String playerId,
								   @JsonProperty("entity") ActionableEntity
						actionableEntity,
								   @JsonProperty("leaderboard") LeaderboardChange
						leaderboardChange,
								   @JsonProperty("currencies") Map<String, Currency> currencies) {
		this.id = id;
		this.name = name;
		this.timestamp = timestamp;
		this.playerId = playerId;
		this.actionableEntity = actionableEntity;
		this.leaderboardChange = leaderboardChange;
		this.currencies = currencies;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Requires an exact class match rather than instanceof, so only another ActionImpl can be
		// equal.
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}

		ActionImpl that = (ActionImpl) o;

		// Each field comparison treats two nulls as equal and null against non-null as different.
		if (id != null ? !id.equals(that.id) : that.id != null) {
			return false;
		}
		if (name != null ? !name.equals(that.name) : that.name != null) {
			return false;
		}
		if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) {
			return false;
		}
		if (playerId != null ? !playerId.equals(that.playerId) : that.playerId != null) {
			return false;
		}
		if (actionableEntity != null ? !actionableEntity.equals(that.actionableEntity) : that
				.actionableEntity != null) {
			return false;
		}
		if (leaderboardChange != null ? !leaderboardChange.equals(that.leaderboardChange) : that
				.leaderboardChange != null) {
			return false;
		}
		return currencies != null ? currencies.equals(that.currencies) : that.currencies == null;

	}

	@Override
	public Map<String, Currency> getCurrencies() {
		// Returns the same map instance that was passed to the constructor, with no copy.
		return currencies;
	}

	@Override
	public ActionableEntity getEntity() {
		return actionableEntity;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPlayerId() {
		return playerId;
	}

	@Override
	public Date getTimestamp() {
		return timestamp;
	}

	@Override
	public int hashCode() {
		// Combines the same seven fields that equals compares using the usual 31 multiplier, with
		// 0 for a null field, so equal actions get equal hashes.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
		result = 31 * result + (playerId != null ? playerId.hashCode() : 0);
		result = 31 * result + (actionableEntity != null ? actionableEntity.hashCode() : 0);
		result = 31 * result + (leaderboardChange != null ? leaderboardChange.hashCode() : 0);
		result =
				31 * result + (currencies != null ? currencies.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ActionImpl{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", timestamp=" + timestamp +
				", playerId='" + playerId + '\'' +
				", actionableEntity=" + actionableEntity +
				", leaderboardChange=" + leaderboardChange +
				", currencies=" + currencies +
				'}';
	}
}
