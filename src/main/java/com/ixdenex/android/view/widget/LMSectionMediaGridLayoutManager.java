package com.ixdenex.android.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class LMSectionMediaGridLayoutManager extends LMMediaGridLayoutManager {

    /** Which rows are section headers, and how many columns a header spans. */
    public interface SectionHeaderCallback {
        enum MediaSection { HEADER, ITEM }

        MediaSection getSectionType(int position);

        int getSectionHeaderSpanSize(int position);
    }

    public LMSectionMediaGridLayoutManager(Context context, int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        super(context, spanCount);

        // The lookup is handed over only after the superclass has been set up.
        setSpanSizeLookup(lookup);
    }

    /** A header row spans the callback's header span size, any other row one column. */
    public LMSectionMediaGridLayoutManager(Context context, int spanCount, final SectionHeaderCallback callback) {
        this(context, spanCount, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return callback.getSectionType(position) == SectionHeaderCallback.MediaSection.HEADER
                        ? callback.getSectionHeaderSpanSize(position) : 1;
            }
        });
    }
}
