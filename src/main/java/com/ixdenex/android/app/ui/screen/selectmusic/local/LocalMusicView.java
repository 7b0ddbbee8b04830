/*
 * The calls the presenter makes on the local-music screen: a loading state, the loaded songs or a
 * load error code, and each player state change. The rationale, storage blocked and storage denied
 * calls serve the storage-permission flow.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local;

import com.ixdenex.android.app.data.event.MusicPlayerEvent;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.dvpc.core.ViewLayer;

import java.util.List;

/**
 * The older local-music screen (MyMusicFragment) as its presenter drives it.
 */
public interface LocalMusicView extends ViewLayer {
    void showLoading();

    void onMusicLoaded(List<? extends Media> music);

    void onLoadError(int resultCode);

    void onPlayerStateChanged(MusicPlayerEvent.State state);

    void showPermissionRationale(PermissionRequest permissionRequest);

    void onStorageBlocked();

    void onStorageDenied();
}
