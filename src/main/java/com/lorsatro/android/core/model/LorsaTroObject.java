/*
 * Memberless interface that the model interfaces extend, giving them one shared type.
 */
package com.lorsatro.android.core.model;

public interface LorsaTroObject {



}
