/*
 * A fragment that shows a list of media albums and, after one is picked, a grid of that album's
 * media, with a ViewFlipper switching between the two pages. User actions become calls on
 * MotifPresenter: item clicks, pull-to-refresh, load-more, resume and permission results. The
 * presenter's results come back through the overridden callbacks onAlbumsLoaded, onMediaLoaded,
 * onMediaCleared and onError, which update the two adapters. The selected album kept in
 * albumAdapter is the state that ties the pages together, since grid refresh, paging, retries and
 * onResume all read it. Each selection change in the grid is wrapped in a MediaSelectedEvent.
 */
package com.ixdenex.android.view.ui.select.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.facebook.FacebookException;
import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsTracker;
import com.ixdenex.android.data.event.MediaSelectedEvent;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.media.MediaAlbum;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.media.loader.MediaLoadMoreException;
import com.ixdenex.android.media.loader.source.AlbumSourceItem;
import com.ixdenex.android.social.instagram.InstagramException;
import logging.Logger;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.widget.LMSimpleListView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.MediaGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumFragment extends BaseFragment implements MediaGridAdapter.MediaSelectionListener, MotifScreenCallbacks {
    /**
     * Column count passed to the grid's MediaGridLayoutManager.
     */
    private static final int GRID_COLUMNS = 3;
    private MotifPresenter presenter;
    private AnalyticsTracker tracker;

    @Bind(R.id.icon_empty)
    public View iconEmpty;
    @Bind(R.id.label_error_message)
    public TextView labelError;
    @Bind(R.id.swipe_refresh_list)
    public SwipeRefreshLayout swipeRefreshList;
    @Bind(R.id.swipe_refresh_grid)
    public SwipeRefreshLayout swipeRefreshGrid;
    @Bind(R.id.list_album)
    public LMSimpleListView albumList;
    @Bind(R.id.grid_media)
    public LMSimpleRecyclerView mediaGrid;
    @Bind(R.id.flipper_album)
    public ViewFlipper flipper;

    /**
     * Besides the rows, this adapter holds the selected album read by grid refresh, paging, error
     * retries, onResume and onAlbumsLoaded.
     */
    private AlbumListAdapter albumAdapter;
    private MediaGridAdapter gridAdapter;

    public static MyAlbumFragment newInstance() {
        MyAlbumFragment fragment = new MyAlbumFragment();
        return fragment;
    }

    /**
     * Empties the grid before flipping forward so media from a previously viewed album does not
     * remain in it. The animations are set before showNext so they apply to this transition. The
     * (0, 1) pair given to TabSwitchEvent matches what onSelected sends while the grid is showing.
     */
    private void showGridScreen() {
        gridAdapter.getItems().clear();
        gridAdapter.notifyDataSetChanged();
        flipper.setInAnimation(getContext(), R.anim.activity_slide_in_from_right);
        flipper.setOutAnimation(getContext(), R.anim.activity_slide_out_to_left);
        flipper.showNext();

        org.greenrobot.eventbus.c.a().c(new TabSwitchEvent(0, 1));
    }

    /**
     * The animations mirror showGridScreen. The empty icon and error label are hidden only when
     * the album list has entries; otherwise the visibility last set by the grid is kept. The (1,
     * 0) pair matches onSelected's values for the list page.
     */
    private void showAlbumScreen() {
        flipper.setInAnimation(getContext(), R.anim.activity_slide_in_from_left);
        flipper.setOutAnimation(getContext(), R.anim.activity_slide_out_to_right);
        if (albumAdapter.getCount() > 0) {
            iconEmpty.setVisibility(View.GONE);
            labelError.setVisibility(View.GONE);
        }
        flipper.showPrevious();

        org.greenrobot.eventbus.c.a().c(new TabSwitchEvent(1, 0));
    }

    /**
     * The grid page is recognised by its SwipeRefreshLayout being the flipper's current child.
     */
    private boolean isGridShowing() {
        return flipper.getCurrentView() == swipeRefreshGrid;
    }

    private void refreshAlbums() {
        presenter.loadAlbums(0);
    }

    private void loadMoreAlbums() {
        presenter.loadMoreAlbums(0);
    }

    /**
     * Entries are appended, not replaced, so pages accumulate; only showGridScreen and
     * onMediaCleared empty the grid. The empty state is decided on the total count after
     * appending. For example, a first page of 0 entries shows the no-clips message, while an empty
     * later page after 30 items keeps it hidden.
     */
    @Override
    public void onMediaLoaded(int albumSourceType, MediaAlbum album, List<AlbumLoadRequest> entries, boolean hasMore) {
        if (isAdded()) {
            swipeRefreshGrid.setRefreshing(false);
            albumAdapter.setSelectedAlbum(album);
            mediaGrid.setHasLoadMore(hasMore);
            gridAdapter.getItems().addAll(entries);
            gridAdapter.notifyDataSetChanged();
            if (gridAdapter.getItems().size() == 0) {
                iconEmpty.setVisibility(View.VISIBLE);
                labelError.setVisibility(View.VISIBLE);
                labelError.setText(getString(R.string.message_no_clips_local));
            } else {
                iconEmpty.setVisibility(View.GONE);
                labelError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAlbumsLoaded(int albumSourceType, List<? extends MediaAlbum> albums, boolean hasMore) {
        // The list is rebuilt from scratch on each call, with fixed source entries of types 2 and
        // 3 at its head.
        if (isAdded()) {
            swipeRefreshList.setRefreshing(false);

            // The Snapchat album is taken out of the list and placed right after the Facebook and Instagram entries
            MediaAlbum other = null;
            for (MediaAlbum album : albums) {
                // Matching is by exact name and only the first match is taken. Its thumbnail is
                // cleared, and it is removed from the caller's list so it is not added twice.
                if (album.getName().equals("Snapchat")) {
                    album.setThumbnail(null);
                    other = album;
                    break;
                }
            }
            if (other != null) {
                albums.remove(other);
            }

            albumAdapter.clear();
            AlbumSourceItem fb = new AlbumSourceItem(2, "Facebook", R.drawable.ic_album_facebook);
            albumAdapter.add(fb);
            AlbumSourceItem ig = new AlbumSourceItem(3, "Instagram", R.drawable.ic_album_instagram);
            albumAdapter.add(ig);
            albumAdapter.add(other);
            albumAdapter.addAll(albums);
            albumAdapter.notifyDataSetChanged();
            // With the grid open, the selected album is looked up again in the rebuilt list by
            // name and type. A matching album of type 0 is reloaded from its new instance, while
            // matches of other types keep their current grid. If nothing matches, the selection is
            // dropped and the list page is shown.
            if (isGridShowing()) {
                MediaAlbum currentAlbum = albumAdapter.getSelectedAlbum();
                if (currentAlbum != null) {
                    boolean found = false;
                    for (MediaAlbum newAlbum : albumAdapter.getAlbums()) {
                        if (newAlbum.getName().equals(currentAlbum.getName()) && newAlbum.getType() == currentAlbum.getType()) {
                            if (newAlbum.getType() == 0) {
                                presenter.loadAlbum(newAlbum.getType(), newAlbum);
                            }
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        albumAdapter.setSelectedAlbum(null);
                        showAlbumScreen();
                    }
                }
            }
        }
    }

    @Override
    protected void setupViews(View view) {
        // List paging is off while the grid pages. Each refresh layout is handed to its view so
        // pull-to-refresh reaches the action listeners below. These calls use bound views, so
        // binding must already have happened.
        albumList.setSwipeRefreshLayout(swipeRefreshList);
        albumList.setHasLoadMore(false);
        albumList.setActionListener(albumActionListener);

        mediaGrid.setLayoutManager(new MediaGridLayoutManager(getContext(), GRID_COLUMNS));
        mediaGrid.setSwipeRefreshLayout(swipeRefreshGrid);
        mediaGrid.setHasLoadMore(true);
        mediaGrid.setActionListener(gridActionListener);

        loadData();
    }

    /**
     * Both actions always target type 0 albums.
     */
    private LMSimpleListView.ActionListener albumActionListener = new LMSimpleListView.ActionListener() {
        @Override
        public void onRefresh() {
            refreshAlbums();
        }

        @Override
        public void onLoadMore() {
            loadMoreAlbums();
        }
    };

    /**
     * Refresh reloads the selected album of any type, and does nothing when there is no selection.
     */
    private LMSimpleRecyclerView.ActionListener gridActionListener = new LMSimpleRecyclerView.ActionListener() {
        @Override
        public void onRefresh() {
            MediaAlbum selected = albumAdapter.getSelectedAlbum();
            if (selected != null) {
                presenter.loadAlbum(selected.getType(), selected);
            }
        }

        @Override
        public void onLoadMore() {
            Logger.log("Load More");
            MediaAlbum selected = albumAdapter.getSelectedAlbum();
            // Only albums of types 2 and 3, the types of the Facebook and Instagram entries, are
            // paged further; other types get no further request.
            if (selected != null && (selected.getType() == 2 || selected.getType() == 3)) {
                presenter.loadMoreAlbum(selected.getType(), selected);
            }
        }
    };

    @Override
    protected void inflateContent(ViewGroup root, LayoutInflater inflater) {
        // The layout is inflated without a parent and then added, so its root layout params are
        // not resolved against root. Binding runs on root after the add so the ViewBinder can find
        // the children.
        View v = inflater.inflate(R.layout.screen_my_album, null);
        root.addView(v);
        ButterKnife.bind(this, root);
    }

    @Override
    public void onMediaSelected(Media media, boolean selected) {
        if (isAdded()) {
            org.greenrobot.eventbus.c.a().c(new MediaSelectedEvent(media, selected));
        }
    }

    @Override
    protected void initPresenters() {
        presenter = new MotifPresenter(getContext(), this);
        tracker = Analytics.getInstance();
    }

    @Override
    protected void initAdapters() {
        albumAdapter = new AlbumListAdapter(new ImageLoader(getContext()));
        albumList.setAdapter(albumAdapter);

        int[] placeholders = new int[]{
                R.color.ixdenex_placeholder_color_1,
                R.color.ixdenex_placeholder_color_2,
                R.color.ixdenex_placeholder_color_3,
                R.color.ixdenex_placeholder_color_4,
                R.color.ixdenex_placeholder_color_5,
                R.color.ixdenex_placeholder_color_6,
                R.color.ixdenex_placeholder_color_7
        };
        gridAdapter = new MediaGridAdapter(getContext(), placeholders, new ImageLoader(getContext()));
        gridAdapter.setSelectionListener(this);
        mediaGrid.setAdapter(gridAdapter);

        labelError.setText(getString(R.string.message_no_clips_local));
    }

    @Override
    public void onError(ControllerException error) {
        if (isAdded()) {
            swipeRefreshList.setRefreshing(false);
            swipeRefreshGrid.setRefreshing(false);
            if (!(error.getCause() instanceof MediaLoadMoreException)) {
                iconEmpty.setVisibility(View.VISIBLE);
                labelError.setVisibility(View.VISIBLE);
                labelError.setText(getString(R.string.message_no_clips_local));

                Throwable e = error.getCause();
                if (e != null) {
                    if (e instanceof FacebookException) {
                        showDialog(getString(R.string.label_error),
                                getString(R.string.message_error_local),
                                getString(R.string.label_button_retry),
                                getString(R.string.label_button_cancel),
                                null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry flips to the grid if needed and reloads the
                                        // selected album as type 2, the type of the Facebook
                                        // entry. showGridScreen empties the grid before that
                                        // reload.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            if (!isGridShowing()) {
                                                showGridScreen();
                                            }
                                            presenter.loadAlbum(2, albumAdapter.getSelectedAlbum());
                                        }
                                    }
                                });
                    } else if (e instanceof InstagramException) {

                        showDialog(getString(R.string.label_error),
                                getString(R.string.message_error_local),
                                getString(R.string.label_button_retry),
                                getString(R.string.label_button_cancel),
                                null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same retry for Instagram, reloading as type 3.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            if (!isGridShowing()) {
                                                showGridScreen();
                                            }
                                            presenter.loadAlbum(3, albumAdapter.getSelectedAlbum());
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void onAlbumRequest(AlbumLoadRequest request) {
        // Requests that are not loadable are ignored.
        if (request.isLoadable()) {
            presenter.loadAlbums(request.getType());
        }
    }

    @Override
    public void onMediaCleared(int albumSourceType) {
        if (isAdded()) {
            gridAdapter.getItems().clear();
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMediaCountChanged(int count) {

    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (flipper.getCurrentView() == swipeRefreshGrid) {
            handled = true;
        }
        if (handled) {
            showAlbumScreen();
        }
        return handled;
    }

    @Override
    public String getScreenName() {
        return "Add Video Screen";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches the presenter after the base class, with no filtering
        // here.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @OnItemClick(R.id.list_album)
    public void onAlbumItemClicked(int position) {
        MediaAlbum item = (MediaAlbum) albumAdapter.getItem(position);
        Logger.log("Bucket: " + item.getType());

        albumAdapter.setSelectedAlbum(item);
        presenter.loadAlbum(item.getType(), item);

        // Analytics Tracking
        tracker.track(new AlbumSelectedEvent(item));
        showGridScreen();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the ViewBinder's unbind after the base teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only codes 100 and 101 are handled. On a grant, 100 reloads the type 0 albums and 101
        // loads more of them. A denial or an empty result array passes an empty album list to
        // onAlbumsLoaded, which stops the list spinner and leaves the fixed source entries.
        if (requestCode == 100 || requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 100) {
                    presenter.loadAlbums(0);
                } else {
                    presenter.loadMoreAlbums(0);
                }
            } else {
                onAlbumsLoaded(0, new ArrayList<MediaAlbum>(), false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaAlbum bucket = albumAdapter.getSelectedAlbum();
        // Albums are reloaded unless the grid shows a selected album of a type other than 0. For
        // example, with a type 3 album open nothing reloads, while with a type 0 album open the
        // reload lets onAlbumsLoaded refresh it.
        if (!isGridShowing() || bucket == null || bucket.getType() == 0) {
            presenter.loadAlbums(0);
        }
    }

    @Override
    public void onSelected() {
        // Reports the showing page as (0, 1) for the grid and (1, 0) for the list, the same pairs
        // showGridScreen and showAlbumScreen send on each flip.
        super.onSelected();

        int scroll;
        int info;
        if (isGridShowing()) {
            scroll = 0;
            info = 1;
        } else {
            scroll = 1;
            info = 0;
        }
        org.greenrobot.eventbus.c.a().c(new TabSwitchEvent(scroll, info));
    }
}
