package com.ixdenex.android.app.ui.base.component.fragment;

/**
 * A screen over which the main tab bar is transparent (else it takes the accent colour).
 */
public interface NavBarColorAware {
    boolean hasTransparentNavBar();
}
