package com.ixdenex.android.app.view.ui;

/** The notifications page as NotificationFragment.newInstance() hands it out. */
public class NotificationFragmentFactory extends NotificationFragment {
}
