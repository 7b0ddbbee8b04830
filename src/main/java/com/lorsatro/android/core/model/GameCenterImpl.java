/*
 * Immutable value object that Jackson fills from a JSON object with the keys intro_title,
 * intro_text and intro_text_html, ignoring any other keys. Its getters serve the GameCenter
 * interface. equals, hashCode and toString all cover the same three fields, and two null values
 * count as equal.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
class GameCenterImpl
implements GameCenter {
    private final String introText;
    private final String introTextHTML;
    private final String introTitle;

    @JsonCreator
    GameCenterImpl(@JsonProperty(value="intro_title") String introTitle, @JsonProperty(value="intro_text") String introText, @JsonProperty(value="intro_text_html") String introTextHTML) {
        this.introTitle = introTitle;
        this.introText = introText;
        this.introTextHTML = introTextHTML;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        GameCenterImpl other = (GameCenterImpl)object;
        // A null field matches only a null field in the other object. So if a key is missing on
        // one side and present on the other, the objects are unequal.
        if (this.introTitle != null ? !this.introTitle.equals(other.introTitle) : other.introTitle != null) {
            return false;
        }
        if (this.introText != null ? !this.introText.equals(other.introText) : other.introText != null) {
            return false;
        }
        if (this.introTextHTML != null) return this.introTextHTML.equals(other.introTextHTML);
        return other.introTextHTML == null;
    }

    @Override
    public String getIntroText() {
        return this.introText;
    }

    @Override
    public String getIntroTextHTML() {
        return this.introTextHTML;
    }

    @Override
    public String getIntroTitle() {
        return this.introTitle;
    }

    public int hashCode() {
        int n2 = 0;
        int n3 = this.introTitle != null ? this.introTitle.hashCode() : 0;
        int n4 = this.introText != null ? this.introText.hashCode() : 0;
        if (this.introTextHTML != null) {
            n2 = this.introTextHTML.hashCode();
        }
        // Combines the three field hashes in the order equals compares them, with 31 as the
        // multiplier. With all three fields null the result is (0*31+0)*31+0 = 0.
        return (n3 * 31 + n4) * 31 + n2;
    }

    public String toString() {
        return "GameCenterImpl{introTitle='" + this.introTitle + '\'' + ", introText='" + this.introText + '\'' + ", introTextHTML='" + this.introTextHTML + '\'' + '}';
    }
}
