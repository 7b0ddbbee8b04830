/*
 * Immutable value object that Jackson builds from one social feed JSON entry through the annotated
 * constructor, which maps each JSON key to one field. The getters hand back the stored references.
 * equals, hashCode and toString all cover the same eight fields, so two items decoded from
 * identical JSON compare equal and hash alike. Keys the constructor does not name are skipped
 * because of the class-level ignore setting.
 */
package com.lorsatro.android.core.model;

import com.lorsatro.android.core.response.LeaderboardChange;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
final class SocialFeedItemImpl implements SocialFeedItem
{

    /**
     * Each field is set once in the constructor and is null when its JSON key is absent, since
     * Jackson passes null for missing object-typed creator parameters; every method here checks
     * for null before dereferencing a field.
     */
    private final String name;
    private final Date timestamp;
    private final String playerId;
    private final ActionableEntity actionableEntity;
    private final LeaderboardChange leaderboardChange;
    private final Map<String, Currency> currencies;
    private final String actionTitle;
    private final User player;

    /**
     * Some JSON keys differ from the field names: "entity" fills actionableEntity, "leaderboard"
     * fills leaderboardChange and "template_mobile" fills actionTitle. The "player" object is read
     * as a User, which Jackson builds as UserImpl because of the annotation on User.
     */
    @JsonCreator
    public SocialFeedItemImpl(@JsonProperty("name") String name,
                              @JsonProperty("timestamp") Date timestamp,
                              @JsonProperty("player_id") String playerId,
                              @JsonProperty("entity") ActionableEntity actionableEntity,
                              @JsonProperty("leaderboard") LeaderboardChange leaderboardChange,
                              @JsonProperty("currencies") Map<String, Currency> currencies,
                              @JsonProperty("template_mobile") String actionTitle,
                              @JsonProperty("player") User player)
    {

        this.name = name;
        this.timestamp = timestamp;
        this.playerId = playerId;
        this.actionableEntity = actionableEntity;
        this.leaderboardChange = leaderboardChange;
        // The map is stored as passed, not copied, so getCurrencies returns the very instance
        // Jackson created.
        this.currencies = currencies;
        this.actionTitle = actionTitle;
        this.player = player;
    }

    @Override
    public boolean equals(Object o)
    {
        if ( this == o )
        {
            return true;
        }
        // Comparing exact runtime classes instead of using instanceof means an object of any other
        // class implementing SocialFeedItem never equals this one, even with matching values.
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        SocialFeedItemImpl that = (SocialFeedItemImpl) o;

        if ( name != null ? !name.equals(that.name) : that.name != null )
        {
            return false;
        }
        if ( timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null )
        {
            return false;
        }
        if ( playerId != null ? !playerId.equals(that.playerId) : that.playerId != null )
        {
            return false;
        }
        if ( actionableEntity != null ? !actionableEntity.equals(that.actionableEntity) : that.actionableEntity != null )
        {
            return false;
        }
        // leaderboardChange has no getter in this class, yet it still takes part in equality, so
        // two items that differ only in their leaderboard change are not equal.
        if ( leaderboardChange != null ? !leaderboardChange.equals(that.leaderboardChange) : that.leaderboardChange != null )
        {
            return false;
        }
        if ( currencies != null ? !currencies.equals(that.currencies) : that.currencies != null )
        {
            return false;
        }
        if ( actionTitle != null ? !actionTitle.equals(that.actionTitle) : that.actionTitle != null )
        {
            return false;
        }
        return player != null ? player.equals(that.player) : that.player == null;

    }

    @Override
    public String getActionTitle()
    {
        return actionTitle;
    }

    @Override
    public Map<String, Currency> getCurrencies()
    {
        return currencies;
    }

    @Override
    public ActionableEntity getEntity()
    {
        return actionableEntity;
    }

    @Override
    public String getID()
    {
        return null;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getPlayerId()
    {
        return playerId;
    }

    @Override
    public Date getTimestamp()
    {
        return timestamp;
    }

    @Override
    public User getUser()
    {
        return player;
    }

    @Override
    public int hashCode()
    {
        // Fields are folded in the same order equals checks them, multiplying by 31 at each step
        // and counting a null field as 0. For example, with only name set to a string hashing to
        // 5, the seven later steps give 5 × 31^7, and int overflow simply wraps.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (playerId != null ? playerId.hashCode() : 0);
        result = 31 * result + (actionableEntity != null ? actionableEntity.hashCode() : 0);
        result = 31 * result + (leaderboardChange != null ? leaderboardChange.hashCode() : 0);
        result = 31 * result + (currencies != null ? currencies.hashCode() : 0);
        result = 31 * result + (actionTitle != null ? actionTitle.hashCode() : 0);
        result = 31 * result + (player != null ? player.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "SocialFeedItemImpl{" +
                "name='" + name + '\'' +
                ", timestamp=" + timestamp +
                ", playerId='" + playerId + '\'' +
                ", actionableEntity=" + actionableEntity +
                ", leaderboardChange=" + leaderboardChange +
                ", currencies=" + currencies +
                ", actionTitle='" + actionTitle + '\'' +
                ", player=" + player +
                '}';
    }
}
