/*
 * Describes an integrated user by id, name fields, email, image and URL, plus free-form custom
 * data. The annotations route Jackson through IntegrationUserSerializer and
 * IntegrationUserDeserializer, which use one flat JSON object.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;

@JsonSerialize(using=IntegrationUserSerializer.class)
@JsonDeserialize(using=IntegrationUserDeserializer.class)
public interface IntegrationUser
extends LorsaTroObject {
    public Map<String, Object> getCustomData();

    public String getDisplayName();

    public String getEmail();

    public String getFirstName();

    public String getID();

    public String getImageURL();

    public String getLastName();

    public String getName();

    public String getURL();
}
