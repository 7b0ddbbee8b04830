/*
 * Immutable currency configuration that Jackson fills through its annotated constructor. Every
 * field, including the custom data map, takes part in equals, hashCode and toString, in the same
 * order, so the two stay consistent. The active flag arrives as a primitive and is stored boxed.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.Map;

/**
 * <p>This class represents the settings of a currency.</p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CurrencySettingsImpl implements CurrencySettings {

    private final String id;
    private final String name;
    private final String description;
    private final String description_html;
    /**
     * Boxed, but always assigned from a primitive in the constructor, so it is never null here.
     */
    private final Boolean active;
    private final Date created_at;
    private final Date updated_at;
    private final String imageURL;
    /**
     * Holds the same map passed to the constructor; equality depends on that map's own contents.
     */
    private final Map<String, Object> customData;

    /**
     * A missing "active" key gives false; missing strings, dates or custom data stay null.
     */
    @JsonCreator
    public CurrencySettingsImpl(@JsonProperty(value = "_id") String _id, @JsonProperty(value = "name") String name, @JsonProperty(value = "description") String description, @JsonProperty(value = "description_html") String description_html, @JsonProperty(value = "active") boolean active, @JsonProperty(value = "created_at") Date date1, @JsonProperty(value = "updated_at") Date date2, @JsonProperty(value = "preset_image") String imageURL, @JsonProperty(value = "custom") Map<String, Object> customData) {

        id = _id;
        this.name = name;
        this.description = description;
        this.description_html = description_html;
        this.active = active;
        created_at = date1;
        updated_at = date2;
        this.imageURL = imageURL;
        this.customData = customData;

    }

    @Override
    public boolean equals(Object objO) {

        if (this == objO) return true;
        if (objO == null || getClass() != objO.getClass()) return false;

        final CurrencySettingsImpl currencySettings = (CurrencySettingsImpl) objO;

        // Each field is compared null-safely: two nulls match, while null against a value does
        // not.
        if (id != null ? !id.equals(currencySettings.id) : currencySettings.id != null) return false;
        if (name != null ? !name.equals(currencySettings.name) : currencySettings.name != null) return false;
        if (description != null ? !description.equals(currencySettings.description) : currencySettings.description != null)
            return false;
        if (description_html != null ? !description_html.equals(currencySettings.description_html) : currencySettings.description_html != null)
            return false;
        if (active != null ? !active.equals(currencySettings.active) : currencySettings.active != null) return false;
        if (created_at != null ? !created_at.equals(currencySettings.created_at) : currencySettings.created_at != null)
            return false;
        if (updated_at != null ? !updated_at.equals(currencySettings.updated_at) : currencySettings.updated_at != null)
            return false;
        if (imageURL != null ? !imageURL.equals(currencySettings.imageURL) : currencySettings.imageURL != null)
            return false;
        // Map equality compares every key and value, so nested custom data must match all the way
        // down.
        return customData != null ? customData.equals(currencySettings.customData) : currencySettings.customData == null;

    }

    @Override
    public Date getCreatedAt() {
        return created_at;
    }

    @Override
    public Map<String, Object> getCustomData() {
        return customData;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDescriptionHtml() {
        return description_html;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getImageURL() {
        return imageURL;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Date getUpdatedAt() {
        return updated_at;
    }

    @Override
    public int hashCode() {

        // Combines the same nine fields as equals, each null counted as 0, so equal objects get
        // equal hashes.
        int result = id != null ? id.hashCode() : 0;

        result = (31 * result) + (name != null ? name.hashCode() : 0);
        result = (31 * result) + (description != null ? description.hashCode() : 0);
        result = (31 * result) + (description_html != null ? description_html.hashCode() : 0);
        result = (31 * result) + (active != null ? active.hashCode() : 0);
        result = (31 * result) + (created_at != null ? created_at.hashCode() : 0);
        result = (31 * result) + (updated_at != null ? updated_at.hashCode() : 0);
        result = (31 * result) + (imageURL != null ? imageURL.hashCode() : 0);
        result = (31 * result) + (customData != null ? customData.hashCode() : 0);

        return result;

    }

    @Override
    public boolean isActive() {
        // Unboxes the flag; this cannot throw because the constructor always sets it from a
        // primitive.
        return active;
    }

    @Override
    public String toString() {
        return "CurrencySettingsImpl{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", description_html='" + description_html + '\'' +
                ", active=" + active +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", imageURL='" + imageURL + '\'' +
                ", customData=" + customData +
                '}';
    }

}
