/*
 * Read-only view of a currency's configuration as JSON keys: identity, texts, image, custom data,
 * active flag, and creation and update dates. Both dates use the "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
 * pattern in UTC and are left out of written JSON when null. Jackson always builds
 * CurrencySettingsImpl for it.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = CurrencySettingsImpl.class)
public interface CurrencySettings extends LorsaTroObject {

    @JsonFormat(locale = "en", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("created_at")
    Date getCreatedAt();

    /**
     * Free-form JSON object with no fixed schema, kept as a plain map.
     */
    @JsonProperty("custom")
    Map<String, Object> getCustomData();

    @JsonProperty("description")
    String getDescription();

    @JsonProperty("description_html")
    String getDescriptionHtml();

    /**
     * Bound to "_id", not "id" as in the other model types here.
     */
    @JsonProperty("_id")
    String getID();

    /**
     * The image location comes from the "preset_image" key.
     */
    @JsonProperty("preset_image")
    String getImageURL();

    @JsonProperty("name")
    String getName();

    @JsonFormat(locale = "en", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("updated_at")
    Date getUpdatedAt();

    @JsonProperty("active")
    boolean isActive();

}
