package com.ixdenex.android.app.ui.screen.settings.osl;

import app.mvp.BaseView;

/**
 * The open-source licences list.
 */
public interface OSLView extends BaseView {
}
