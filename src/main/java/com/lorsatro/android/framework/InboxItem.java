package com.lorsatro.android.framework;

import com.lorsatro.android.core.model.LorsaTroObject;
import com.lorsatro.android.core.model.Currency;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;
import java.util.Map;

/**
 * Inbox item class used for storing inbox messages as returned from the query endpoint
 */
public interface InboxItem extends LorsaTroObject {

    /**
     * Get markdown content of this inbox message
     */
    public String getContent();

    /**
     * Get HTML content of this inbox message
     */
    public String getContentHTML();

    /**
     * Get the a currency map
     */
    public Map<String, Currency> getCurrencies();

    /**
     * Get the custom data HashMap
     */
    public Map<String,Object> getCustomData();

    /**
     * Get the difficulty of this inbox item
     */
    public int getDifficulty();

    /**
     * Get inbox item id
     */
    public String getID();

    /**
     * Get the preset image
     */
    public String getPresetImage();

    /**
     * Get the inbox message short content
     */
    public String getShortContent();

    /**
     * Get the time on which the message was sent
     */
    @JsonFormat(locale = "en", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    public Date getTimestamp();

    /**
     * Get the inbox message title
     */
    public String getTitle();

    /**
     * Is this action an notification or an inbox message?
     */
    public boolean isNotification();

    /**
     * Is this action marked as unread
     */
    public boolean isUnread();
}
