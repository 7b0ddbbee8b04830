package com.ixdenex.android.app.ui.screen.snoop.top;

/** The top-entries tab as {@link SnoopMainTopEntryFragment#newInstance()} gives it. */
public class DefaultSnoopMainTopEntryFragment extends SnoopMainTopEntryFragment {
}
