package com.lorsatro.android.core.model;

/**
 * Kinds of assets a user can hold.
 */
public enum AssetType {
    TROPHY,
    SHOP_ITEM
}
