/*
 * Serializable user record that pairs an access token object with account fields; accessors only
 * store and return values. Serializing a user writes the nested token with it, which works because
 * FacebookAccessToken is itself Serializable.
 */
package com.ixdenex.android.model;

import java.io.Serializable;

public class FacebookUser implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored users readable across compatible class changes.
     */
    private static final long serialVersionUID = 615807580187878578L;

    /**
     * May be null until setAccessToken is called, so callers of getAccessToken must check it.
     */
    private FacebookAccessToken accessToken;
    private String username;
    private String email;
    private String name;
    private String password;
    private String caption;

    public FacebookAccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(FacebookAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
