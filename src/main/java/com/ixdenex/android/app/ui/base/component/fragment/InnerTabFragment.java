package com.ixdenex.android.app.ui.base.component.fragment;

import android.os.Bundle;

/**
 * A section root with inner tabs, told which one to show when the main screen is reopened with new arguments.
 */
public interface InnerTabFragment {
    void onArgumentsUpdated(Bundle arguments);
}
