/*
 * Immutable user record whose JSON form is one flat map. Eight standard string keys (id, name,
 * display_name, first_name, last_name, image, url, email) sit beside the custom data entries.
 * fromMap builds an instance from such a map and toMap produces one, so
 * IntegrationUserDeserializer and IntegrationUserSerializer round-trip through these two methods.
 * The builder calls the constructor directly with a map it has already copied, and this class
 * keeps that map as given.
 */
package com.lorsatro.android.core.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class IntegrationUserImpl
implements IntegrationUser {
    private final String displayName;
    private final String email;
    private final String firstName;
    private final String id;
    private final String imageURL;
    private final String lastName;
    private final String name;
    private final String url;
    /**
     * Holds every non-standard key; getCustomData exposes it only through a read-only view.
     */
    private final Map<String, Object> customData;

    IntegrationUserImpl(String id, String name, String firstName, String lastName, String displayName, String imageURL, String url, String email, Map<String, Object> customData) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.imageURL = imageURL;
        this.url = url;
        this.email = email;
        this.customData = customData;
    }

    /**
     * Skips null values so that toMap never writes a standard key that was unset.
     */
    private static void addStringField(Map<String, Object> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Copies the input and strips the eight standard keys so that only custom entries remain for
     * customData, while the standard values are read from the untouched original. Example:
     * {"id":"u1","level":3} gives id u1, null for the other standard fields and customData
     * {level=3}. Each standard value is cast to String, so a number under id throws
     * ClassCastException.
     */
    static IntegrationUserImpl fromMap(Map<String, Object> map) {
        Map<String, Object> map2 = new HashMap<String, Object>(map);
        map2.remove("id");
        map2.remove("name");
        map2.remove("display_name");
        map2.remove("first_name");
        map2.remove("last_name");
        map2.remove("image");
        map2.remove("url");
        map2.remove("email");
        return new IntegrationUserImpl((String)map.get("id"), (String)map.get("name"), (String)map.get("first_name"), (String)map.get("last_name"), (String)map.get("display_name"), (String)map.get("image"), (String)map.get("url"), (String)map.get("email"), map2);
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) return false;
        if (this.getClass() != object.getClass()) return false;
        IntegrationUserImpl other = (IntegrationUserImpl)object;
        if (this.id != null ? !this.id.equals(other.id) : other.id != null) {
            return false;
        }
        if (this.name != null ? !this.name.equals(other.name) : other.name != null) {
            return false;
        }
        if (this.displayName != null ? !this.displayName.equals(other.displayName) : other.displayName != null) {
            return false;
        }
        if (this.firstName != null ? !this.firstName.equals(other.firstName) : other.firstName != null) {
            return false;
        }
        if (this.lastName != null ? !this.lastName.equals(other.lastName) : other.lastName != null) {
            return false;
        }
        if (this.imageURL != null ? !this.imageURL.equals(other.imageURL) : other.imageURL != null) {
            return false;
        }
        if (this.email != null ? !this.email.equals(other.email) : other.email != null) {
            return false;
        }
        if (this.url != null ? !this.url.equals(other.url) : other.url != null) {
            return false;
        }
        // customData is compared last with Map.equals, so two users with the same standard fields
        // still differ if any custom entry differs.
        if (this.customData != null) return this.customData.equals(other.customData);
        if (other.customData == null) return true;
        return false;
    }

    @Override
    public Map<String, Object> getCustomData() {
        // The view reflects the stored map, but callers cannot change it through this getter.
        return Collections.unmodifiableMap(this.customData);
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public String getFirstName() {
        return this.firstName;
    }

    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getImageURL() {
        return this.imageURL;
    }

    @Override
    public String getLastName() {
        return this.lastName;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String getURL() {
        return this.url;
    }

    public int hashCode() {
        int n2 = 0;
        int n3 = this.id != null ? this.id.hashCode() : 0;
        int n4 = this.name != null ? this.name.hashCode() : 0;
        int n5 = this.displayName != null ? this.displayName.hashCode() : 0;
        int n6 = this.firstName != null ? this.firstName.hashCode() : 0;
        int n7 = this.lastName != null ? this.lastName.hashCode() : 0;
        int n8 = this.imageURL != null ? this.imageURL.hashCode() : 0;
        int n9 = this.email != null ? this.email.hashCode() : 0;
        int n10 = this.url != null ? this.url.hashCode() : 0;
        if (this.customData != null) {
            n2 = this.customData.hashCode();
        }
        // Folds the nine field hashes with multiplier 31 in the same order equals checks them. If
        // every field is null the result is 0.
        return (((((((n3 * 31 + n4) * 31 + n5) * 31 + n6) * 31 + n7) * 31 + n8) * 31 + n9) * 31 + n10) * 31 + n2;
    }

    public Map<String, Object> toMap() {
        // room for the eight standard fields plus the custom data
        int size = this.customData == null ? 0 : this.customData.size();
        // For example, three custom entries give an initial capacity of 11.
        Map<String, Object> map = new HashMap<String, Object>(size + 8);
        IntegrationUserImpl.addStringField(map, "id", this.id);
        IntegrationUserImpl.addStringField(map, "name", this.name);
        IntegrationUserImpl.addStringField(map, "display_name", this.displayName);
        IntegrationUserImpl.addStringField(map, "first_name", this.firstName);
        IntegrationUserImpl.addStringField(map, "last_name", this.lastName);
        IntegrationUserImpl.addStringField(map, "image", this.imageURL);
        IntegrationUserImpl.addStringField(map, "url", this.url);
        IntegrationUserImpl.addStringField(map, "email", this.email);
        // Custom entries are added after the standard ones. So a custom key equal to a standard
        // key such as id replaces the standard value in the output.
        if (this.customData != null) {
            map.putAll(this.customData);
        }
        return map;
    }
}
