/*
 * Builds an inbox item from a server Action plus an unread flag chosen by the caller. The
 * constructor reads each field from the action entity's extra-parameter map under fixed keys. When
 * a key is absent it falls back to an empty string, 0, false or null. The id, timestamp and
 * currencies come straight from the action. Only the constructor assigns fields, and the getters
 * return what it stored.
 */
package com.lorsatro.android.framework;

import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.Currency;

import java.util.Date;
import java.util.Map;

class InboxItemImpl implements InboxItem {
    /**
     * Keys into the entity's extra parameters: "content" fills contentHTML, "content_markdown"
     * fills content, and difficulty is read from "weight".
     */
    private static final String CONTENT = "content";
    private static final String CONTENT_MARKDOWN = "content_markdown";
    private static final String CONTENT_SHORT = "short_content";
    private static final String CUSTOM_DATA = "custom";
    private static final String DIFFICULTY = "weight";
    private static final String IMAGE = "preset_image";
    private static final String IS_NOTIFICATION = "notification";
    private static final String TITLE = "title";

    private final String id;
    private final String content;
    private final String contentHTML;
    private final String title;
    private final String shortContent;
    private final int difficulty;
    private final String preset_image;
    private final boolean notification;
    private Map<String, Object> customData;
    private final Date timestamp;
    private Map<String, Currency> currencies;
    private final boolean isUnread;

    /**
     * The action, its entity and the extra-parameter map must all be non-null, since each is
     * dereferenced without a check. For example, the parameters {"title": "Hi", "weight": 3} give
     * title "Hi" and difficulty 3. They also give content, contentHTML, shortContent and
     * presetImage "", notification false and customData null.
     */
    public InboxItemImpl(final Action action, final boolean unread) {
        id = action.getID();

        // Only the key's presence is tested, so a present key must map to a non-null value; any
        // non-string value becomes text through toString.
        if (action.getEntity().getExtraParameters().containsKey(CONTENT_MARKDOWN)) {
            content = action.getEntity().getExtraParameters().get(CONTENT_MARKDOWN).toString();
        } else {
            content = "";
        }

        if (action.getEntity().getExtraParameters().containsKey(CONTENT)) {
            contentHTML = action.getEntity().getExtraParameters().get(CONTENT).toString();
        } else {
            contentHTML = "";
        }

        if (action.getEntity().getExtraParameters().containsKey(TITLE)) {
            title = action.getEntity().getExtraParameters().get(TITLE).toString();
        } else {
            title = "";
        }

        if (action.getEntity().getExtraParameters().containsKey(CONTENT_SHORT)) {
            shortContent = action.getEntity().getExtraParameters().get(CONTENT_SHORT).toString();
        } else {
            shortContent = "";
        }

        if (action.getEntity().getExtraParameters().containsKey(DIFFICULTY)) {
            // The cast unboxes, so the stored value must be an Integer; a Long or Double under
            // "weight" throws ClassCastException.
            difficulty = (int)action.getEntity().getExtraParameters().get(DIFFICULTY);
        } else {
            difficulty = 0;
        }

        if(action.getEntity().getExtraParameters().containsKey(IMAGE))
        {
            preset_image = action.getEntity().getExtraParameters().get(IMAGE).toString();
        }
        else
        {
            preset_image = "";
        }

        if(action.getEntity().getExtraParameters().containsKey(IS_NOTIFICATION))
        {
            // Same rule here: the value must be a Boolean, not a string such as "true".
            notification = (boolean)action.getEntity().getExtraParameters().get(IS_NOTIFICATION);
        }
        else
        {
            notification = false;
        }
        if(action.getEntity().getExtraParameters().containsKey(CUSTOM_DATA))
        {
            // Raw cast: a non-Map value throws ClassCastException here, while wrong key or value
            // types only surface when the map is read.
            customData = (Map)action.getEntity().getExtraParameters().get(CUSTOM_DATA);
        }
        else
        {
            customData = null;
        }

        this.timestamp = action.getTimestamp();
        this.currencies = action.getCurrencies();
        // The unread state comes from the caller, not from the action.
        this.isUnread = unread;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getContentHTML() {
        return contentHTML;
    }

    @Override
    public Map<String, Currency> getCurrencies() {
        return currencies;
    }

    @Override
    public Map<String, Object> getCustomData() {
        return customData;
    }

    @Override
    public int getDifficulty() {
        return difficulty;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getPresetImage() { return preset_image; }

    @Override
    public String getShortContent() {
        return shortContent;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isNotification() {
        return notification;
    }

    @Override
    public boolean isUnread() {
        return isUnread;
    }
}
