package com.lorsatro.android.framework.listeners;

/**
 * Top level Interface for the LorsaTro Framework
 */
public interface LorsaTroListener {

}
