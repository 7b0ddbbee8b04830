package com.ixdenex.android.app.ui.screen.selectclips;

import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.pojo.MediaBucket;

import java.util.List;

import app.mvp.MvpView;

/** What MotifPresenter hands the motif screen: the bucket list, and the clips of a bucket or keyword. */
public interface MotifView extends MvpView {

    void showListLoading();

    void showBuckets(List<? extends MediaBucket> buckets);

    void showBucketsError(int errorCode);

    void showGridLoading();

    /** A page of clips: with force the grid is emptied first; loadMore tells whether more pages follow. */
    void showMedia(List<? extends Media> media, boolean force, boolean loadMore);

    void showMediaError(int errorCode);
}
