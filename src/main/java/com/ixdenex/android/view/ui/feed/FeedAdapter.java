/*
 * Feeds a RecyclerView with full-size LMFeedView rows built from a list of feed items. Each view
 * is created once with the shared image loader, the downloader and an AppFileManager made at
 * construction. It is then rebound for each position with a cycled placeholder colour, the
 * playback listener and its item. The item list is one mutable list that setItems and clear refill
 * in place, so a caller holding getItems sees the change. Neither method calls a notify method, so
 * the RecyclerView redraws only when the caller notifies it.
 */
package com.ixdenex.android.view.ui.feed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.file.AppFileManager;
import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexFeedItem;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.view.widget.LMFeedView;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's rows: one full-screen LMFeedView an item, over a placeholder colour (the colours
 * taken in turn) until its thumbnail shows; its video is downloaded into the app's cache.
 */
class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LMFeedView feedView;

        ViewHolder(LMFeedView feedView) {
            super(feedView);
            this.feedView = feedView;
        }
    }

    private final Context context;
    /**
     * Holds colour resource ids, not colour values: onBindViewHolder resolves them through
     * ContextCompat.getColor. An empty array makes the modulo in binding throw
     * ArithmeticException.
     */
    private final int[] placeholderColors;
    private final ImageLoader imageLoader;
    private final DownloadManager downloadManager;
    private final FileManager fileManager;
    private final List<IxdenexFeedItem> items = new ArrayList<>();
    private LMFeedView.PlaybackProgressListener playbackListener;

    FeedAdapter(Context context, int[] placeholderColors, ImageLoader imageLoader, DownloadManager downloadManager, AppContext appContext) {
        this.context = context;
        this.placeholderColors = placeholderColors;
        this.imageLoader = imageLoader;
        this.downloadManager = downloadManager;
        // One file manager for the adapter, built from the app context rather than the passed
        // context and shared by every view the adapter creates.
        this.fileManager = new AppFileManager(appContext.getContext());
    }

    void setPlaybackListener(LMFeedView.PlaybackProgressListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /** The list itself (the tracker keeps it): setItems and clear change its content. */
    List<IxdenexFeedItem> getItems() {
        return items;
    }

    /**
     * Replaces the content by copying: the passed list is not kept, so later changes to it do not
     * reach the adapter.
     */
    void setItems(List<IxdenexFeedItem> feedItems) {
        items.clear();
        items.addAll(feedItems);
    }

    void clear() {
        items.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LMFeedView feedView = new LMFeedView(context);
        // MATCH_PARENT in both directions makes each row fill the RecyclerView, one item per
        // screen.
        feedView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        feedView.setImageLoader(imageLoader);
        feedView.setDownloader(downloadManager);
        feedView.setFileManager(fileManager);
        return new ViewHolder(feedView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Colours cycle by position: with three colours, positions 0, 3 and 6 share the first, and
        // position 4 takes the second.
        holder.feedView.setBackgroundColor(ContextCompat.getColor(context, placeholderColors[position % placeholderColors.length]));
        // The listener is set at each bind, so a listener set after rows exist reaches them only
        // when they are rebound.
        holder.feedView.setCallback(playbackListener);
        holder.feedView.setFeedItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
