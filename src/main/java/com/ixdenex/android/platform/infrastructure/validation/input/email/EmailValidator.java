/*
 * Tests an e-mail address against a pattern supplied by the caller.
 */
package com.ixdenex.android.platform.infrastructure.validation.input.email;

import java.util.regex.Pattern;

/**
 * Checks an e-mail address against a pattern.
 */
public class EmailValidator {

    private final Pattern pattern;

    public EmailValidator(Pattern pattern) {
        this.pattern = pattern;
    }

    public boolean isValid(String email) {
        // Null is rejected; leading and trailing whitespace is dropped, and the whole remaining
        // text must match.
        return email != null && pattern.matcher(email.trim()).matches();
    }
}
