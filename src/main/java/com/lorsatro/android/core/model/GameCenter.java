/*
 * Read-only intro texts and title mapped to JSON keys, always deserialized into GameCenterImpl.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = GameCenterImpl.class)
public interface GameCenter extends LorsaTroObject {

    @JsonProperty("intro_text")
    String getIntroText();

    /**
     * Comes from a separate JSON key, not derived from the plain intro text.
     */
    @JsonProperty("intro_text_html")
    String getIntroTextHTML();

    @JsonProperty("intro_title")
    String getIntroTitle();

}
