package com.ixdenex.android.app.ui.screen.snoop.trend;

/** The trending tab as {@link SnoopMainTrendingEntryFragment#newInstance()} gives it. */
public class SnoopMainTrendingEntryFragmentImpl extends SnoopMainTrendingEntryFragment {
}
