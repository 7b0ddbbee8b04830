package com.ixdenex.android.app.ui.screen.settings.osl;

import app.mvp.BaseView;

/**
 * One library's licence text.
 */
public interface OSLLicenseView extends BaseView {
}
