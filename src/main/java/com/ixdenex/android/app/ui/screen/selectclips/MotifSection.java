package com.ixdenex.android.app.ui.screen.selectclips;

import com.ixdenex.android.app.model.pojo.MediaBucket;

/** A section header among the motif buckets: its row spans the whole grid. */
public class MotifSection extends MediaBucket {
}
