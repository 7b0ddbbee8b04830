package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

/**
 * Represents a Application object
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonDeserialize(as = ApplicationImpl.class)
public interface Application extends LorsaTroObject
{
    /**
     * @return The available action types
     */
    Map<String, ActionSettings> getActionSettings();

    /**
     * @return The URL of the web page dedicated to the channel/game
     */
    @JsonProperty("url")
    String getApplicationURL();

    /**
     * @return The available assets in this Application indexed by their ID
     */
    Map<String, Asset> getAssets();

    /**
     * Returns the assets of the specified type only
     * @param type The asset type to filter by
     * @return The assets of the given type
     */
    Map<String, Asset> getAssetsByType(AssetType type);

    /**
     * @return The available badges indexed by their ID
     */
    Map<String, Badge> getBadges();

    /**
     * @return The available currency types in this Application indexed by their ID
     */
    Map<String, CurrencySettings> getCurrencySettings();

    /**
     * This contains configurations related to the GameCenter functions.
     *
     * @return the game center settings configured for this channel
     */
    @SuppressWarnings("unused")
    @JsonUnwrapped(prefix="game_center_")
    GameCenter getGameCenterDetails();

    /**
     * @return The ID of the Application.
     */
    @JsonProperty("id")
    String getID();

    /**
     * @return The available levels in this Application
     */
    @JsonProperty("levels")
    List<Level> getLevels();

    /**
     * @return The URL of the Application logo
     */
    @JsonProperty("logo")
    String getLogoURL();

    /**
     * @return The name of this Application
     */
    @JsonProperty("name")
    String getName();

    /**
     * @return The ratio configured for this Application
     */
    @SuppressWarnings("unused")
    @JsonProperty("ratio")
    int getRatio();

    /**
     * @return The defined Reward Types
     */
    @SuppressWarnings("unused")
    Map<String, RewardType> getRewardTypes();

    /**
     * This contains the sign up message configured for this channel.
     *
     * @return channel sign up message
     */
    @SuppressWarnings("unused")
    @JsonUnwrapped
    SignUpMessage getSignUpMessage();

    /**
     * This contains the theme settings configured for this channel.
     * 
     * @return channel theme settings
     */
    @SuppressWarnings("unused")
    @JsonUnwrapped
    Theme getTheme();
}
