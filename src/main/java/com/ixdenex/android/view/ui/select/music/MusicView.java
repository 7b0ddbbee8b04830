package com.ixdenex.android.view.ui.select.music;

import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.select.item.MusicItem;

import java.util.List;

/**
 * A page of the music picker as its presenter sees it. type is the source loaded: 0 the device's
 * music, 1 the app's catalogue.
 */
public interface MusicView {

    /** One more page of songs, to add to what the list shows. */
    void onMusicLoaded(int type, MediaSource source, List<MusicItem> items, boolean hasMoreItems);

    void showError(ControllerException error);

    /** A new load starts: the list drops what it shows. */
    void onSearchCleared(int type);

    void onLoadMoreError(ControllerException error);

    void onNoMoreMusic(int type);

    void onSearchError(ControllerException error);
}
