package com.ixdenex.android.app.ui.base.component.fragment;

/**
 * A screen that decides whether the main tab bar shows while it is on top.
 */
public interface NavBarAware {
    boolean showsNavBar();
}
