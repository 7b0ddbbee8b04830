/*
 * Pairs a platform name with whether it is connected.
 */
package com.ixdenex.android.app.model.pojo;

public class LinkedSocial {

    public boolean isConnected;
    public String platformName;
}
