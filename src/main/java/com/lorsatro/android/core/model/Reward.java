/*
 * Contract for a claimable reward. JSON read as Reward becomes RewardImpl, and the JsonProperty
 * names map amount, description, _id, name, reward_type and claim_type. Named reward data can be
 * read as a whole map, by entry, or by name as a String, an int or an ArrayList of strings. Parent
 * id and parent type have setters, so they can be set after the object is built. claim comes with
 * or without a callback that receives a CreateClaimLorsaTroResponse.
 */
package com.lorsatro.android.core.model;

import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.response.CreateClaimLorsaTroResponse;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Map;

@JsonDeserialize(as=RewardImpl.class)
public interface Reward
extends LorsaTroObject {
    public void claim();

    public void claim(LorsaTroCallback<CreateClaimLorsaTroResponse> callback);

    @JsonProperty(value="amount")
    public int getAmount();

    public ArrayList<String> getArrayByName(String name);

    public Map<String, RewardData> getData();

    public RewardData getDataByName(String name);

    @JsonProperty(value="description")
    public String getDescription();

    @JsonProperty(value="_id")
    public String getID();

    @JsonProperty(value="name")
    public String getName();

    public int getNumberByName(String name);

    public String getParentID();

    public RewardParentType getParentType();

    public RewardType getRewardType();

    @JsonProperty(value="reward_type")
    public String getRewardTypeID();

    public String getStringByName(String name);

    @JsonProperty(value="claim_type")
    public String getType();

    public void setParentId(String parentId);

    public void setParentType(RewardParentType parentType);

    public static enum RewardParentType {
        REWARD_PARENT_TYPE_BADGE,
        REWARD_PARENT_TYPE_ASSET;

    }
}
