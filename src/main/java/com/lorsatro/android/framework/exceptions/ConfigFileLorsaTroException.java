package com.lorsatro.android.framework.exceptions;

import com.lorsatro.android.core.exceptions.LorsaTroException;

/**
 * Triggered when an exception from the config file occurs.
 */
public class ConfigFileLorsaTroException extends LorsaTroException {

    /**
     * Instantiates a new Config file captain up exception.
     */
    public ConfigFileLorsaTroException() {
    }

    /**
     * Instantiates a new Config file captain up exception.
     *
     * @param message the message
     */
    public ConfigFileLorsaTroException(String message) {
        super(message);
    }

    /**
     * Instantiates a new Config file captain up exception.
     *
     * @param message   the message
     * @param throwable the throwable
     */
    public ConfigFileLorsaTroException(String message, Throwable throwable) {
        // These constructors add no state of their own. Message and cause go straight to
        // LorsaTroException, so code catching the parent type sees the same details.
        super(message, throwable);
    }

    /**
     * Instantiates a new Config file captain up exception.
     *
     * @param throwable the throwable
     */
    public ConfigFileLorsaTroException(Throwable throwable) {
        super(throwable);
    }
}
