/*
 * Maps the action type names used in JSON to constants and back. forValue accepts each current
 * name plus one older alias, toString writes the current name, and toStringCompatible returns the
 * alternate form kept for each constant.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Represents the types of actions in LorsaTro
 */
public enum ActionType
{
    PUBLIC("public", ""),
    PRIVATE("private", "activities"),
    INBOX("inbox", "inbox");

    private final String value;
    private final String compatibleValue;

    ActionType(String value, String compatibleValue)
    {
        this.value = value;
        this.compatibleValue = compatibleValue;
    }

    @JsonCreator
    public static ActionType forValue(String value)
    {
        // "activities" is accepted as an alias of PRIVATE. A null argument makes the switch throw
        // NullPointerException.
        switch (value)
        {
            case "public":
                return PUBLIC;

            case "private":
            case "activities":
                return PRIVATE;

            case "inbox":
                return INBOX;
        }

        // Any unrecognised string yields null, so callers must handle a missing type.
        return null;
    }

    @Override
    @JsonValue
    public String toString()
    {
        return value;
    }

    /**
     * @return compatible string representation of this Action Type
     */
    public String toStringCompatible()
    {
        return compatibleValue;
    }
}
