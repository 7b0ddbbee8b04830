package com.ixdenex.android.app.ui.screen.snoop.recent;

/** The new-entries tab as {@link SnoopMainNewEntryFragment#newInstance()} gives it. */
public class DefaultSnoopMainNewEntryFragment extends SnoopMainNewEntryFragment {
}
