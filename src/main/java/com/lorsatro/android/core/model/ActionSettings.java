package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Settings of an action.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = ActionSettingsImpl.class)
public interface ActionSettings extends LorsaTroObject {
	/**
	 * Retrieves the action ID, for example "like"
	 * @return the action ID
	 */
	@JsonProperty(value = "id")
	String getID();

	/**
	 * Retrieves the displayed action name
	 * @return the displayed name
	 */
	@JsonProperty(value = "name")
	String getName();

	/**
	 * Retrieves the URL of the preset image
	 * @return image URL
	 */
	@JsonProperty(value = "preset_image")
	String getImageURL();

	/**
	 * Retrieves the number of points rewarded for this action
	 * @return the points
	 */
	@JsonProperty(value = "points")
	long getPoints();

	/**
	 * Retrieves the points interval of this action
	 * @return the points interval
	 */
	@JsonProperty(value = "points_interval")
	long getPointsInterval();

	/**
	 * Retrieves the schemas for ActionableEntities
	 * @return list of entity schemas
	 */
	@JsonProperty(value = "entity_schemas")
	List<ActionableEntitySchema> getEntitySchemas();

	/**
	 * Indicates if this action should be tracked in leaderboard
	 * @return true if it should
	 */
	@JsonProperty(value = "leaderboard")
	boolean hasLeaderboard();

	/**
	 * Indicates if an Action with this ActionSetting should be a Notification
	 * @return true if it should
	 */
	@JsonProperty(value = "notification")
	boolean showNotification();

	/**
	 * Indicates if an Action with this ActionSetting should appear in an Activity feed
	 * @return true if it should
	 */
	@JsonProperty(value = "show_activity")
	boolean showActivity();

	/**
	 * Action in past tense
	 * @return the past tense text
	 */
	@JsonProperty(value = "past_tense")
	String getPastTense();

	/**
	 * Action in present progressive tense
	 * @return the present progressive text
	 */
	@JsonProperty(value = "present_progressive")
	String getPresentProgressiveTense();
}
