/*
 * Lists music found on the device, but only ever loads it through a storage-permission request.
 * The first showing, later resumes, pull-to-refresh and error retry all call PermissionHelper with
 * this fragment. loadLocalMusic asks MusicPresenter for the list with first argument 0, and the
 * presenter's MusicView callbacks fill the adapter or show the empty state. The loadOnResume flag
 * stops resumes from asking again after a denial or block, until a later successful load sets it
 * again. Track picks and selection resets travel over the default EventBus.
 */
package com.ixdenex.android.view.ui.select.music;

import android.content.DialogInterface;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.select.item.MusicItem;
import com.ixdenex.android.view.widget.LMSimpleListView;

import permission.request.PermissionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class MyMusicFragment extends BaseFragment implements MusicAdapter.OnItemClickListener, MusicView {

    public static MyMusicFragment newInstance() {
        return new MyMusicFragment();
    }

    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshList;
    @BindView(R.id.list_music)
    public LMSimpleListView musicList;
    @BindView(R.id.label_error_message)
    public TextView labelError;
    @BindView(R.id.icon_empty)
    public View iconEmpty;
    private MusicPresenter presenter;
    private MusicAdapter adapter;
    /**
     * True by default and after each successful load; the denied and blocked handlers set it to
     * false.
     */
    private boolean loadOnResume = true;

    /**
     * Refresh goes through the permission request rather than straight to the presenter; load-more
     * does nothing, since the list's load-more trigger starts off.
     */
    private LMSimpleListView.ActionListener listActionListener = new LMSimpleListView.ActionListener() {
        @Override
        public void onRefresh() {
            requestStoragePermission();
        }

        @Override
        public void onLoadMore() {}
    };
    /**
     * Set on the first onFragmentShown; until then onResume requests nothing.
     */
    private boolean hasLoaded;

    @Override
    protected void initViews(View view) {
        musicList.setSwipeRefreshLayout(swipeRefreshList);
        musicList.setActionListener(listActionListener);
        // Load-more stays off until a load result reports more items.
        musicList.setHasLoadMore(false);

        onViewsReady();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        MusicItem item = (MusicItem) adapter.getItem(position);
        // The presenter keeps the tapped media, and listeners receive the same object through the
        // event.
        presenter.setSelectedMedia(item.getMedia());
        EventBus.getDefault().post(new MusicSelectedEvent(item.getMedia()));
    }

    @Override
    protected void inflateView(ViewGroup container, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.screen_legacy_my_music, null);
        container.addView(view);
        ButterKnife.bind(this, container);
    }

    @Override
    public void onMusicLoaded(int type, MediaSource source, List<MusicItem> items, boolean hasMoreItems) {
        if (isAdded()) {
            // A successful result turns reloading on resume back on, even if an earlier denial had
            // turned it off.
            loadOnResume = true;
            swipeRefreshList.setRefreshing(false);
            musicList.setHasLoadMore(hasMoreItems);
            // Results are appended, and only onSearchCleared empties the adapter in this class, so
            // the empty-state check counts everything the adapter holds.
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();
            if (adapter.getItems().size() == 0) {
                showEmptyState();
            } else {
                iconEmpty.setVisibility(View.GONE);
                labelError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        adapter = new MusicAdapter(
                getContext(),
                new int[]{R.color.ixdenex_placeholder_color_1, R.color.ixdenex_placeholder_color_2, R.color.ixdenex_placeholder_color_3, R.color.ixdenex_placeholder_color_4, R.color.ixdenex_placeholder_color_5, R.color.ixdenex_placeholder_color_6, R.color.ixdenex_placeholder_color_7},
                new com.ixdenex.android.media.image.ImageLoader(getContext()));
        adapter.setItemClickListener(this);
        musicList.setAdapter(adapter);
        musicList.setOnItemClickListener(adapter);
        // This first text is replaced by the no-music message whenever showEmptyState or showError
        // runs.
        labelError.setText(getString(R.string.message_no_clips_local));
    }

    @Override
    protected void initPresenters() {
        presenter = new MusicPresenter();
        presenter.setContext(getContext());
        presenter.attachView(this);
    }

    @Override
    public void showError(ControllerException error) {
        if (isAdded()) {
            // Every error, whatever its code or cause, shows the empty state and a fixed
            // local-error dialog; Retry starts again from the permission request, and the
            // adapter's items stay in place.
            swipeRefreshList.setRefreshing(false);
            iconEmpty.setVisibility(View.VISIBLE);
            labelError.setVisibility(View.VISIBLE);
            labelError.setText(getString(R.string.message_no_music_local));
            DialogHelper.showConfirmDialog(getContext(),
                    getString(R.string.label_error),
                    getString(R.string.message_error_local),
                    getString(R.string.label_button_retry),
                    getString(R.string.label_button_cancel),
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int button) {
                            if (button == DialogInterface.BUTTON_POSITIVE) {
                                requestStoragePermission();
                            }
                        }
                    });
        }
    }

    @Override
    public void onSearchCleared(int type) {
        if (isAdded()) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreError(ControllerException error) {
        showError(error);
    }

    @Override
    public void onNoMoreMusic(int type) {
        if (isAdded()) {
            musicList.setHasLoadMore(false);
        }
    }

    @Override
    public void onSearchError(ControllerException error) {
        showError(error);
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Guarded so that only the first showing starts a request; later showings rely on
        // onResume.
        if (!hasLoaded) {
            hasLoaded = true;
            requestStoragePermission();
        }
    }

    public void showEmptyState() {
        iconEmpty.setVisibility(View.VISIBLE);
        labelError.setVisibility(View.VISIBLE);
        labelError.setText(getString(R.string.message_no_music_local));
    }

    protected void showPermissionRationale(final PermissionCallback callback) {
        // Shows the rationale text with a single OK button; the request continues through
        // callback.proceed only on a positive click.
        DialogHelper.showActionDialogCancelable(getActivity(),
                null,
                        getString(R.string.message_access_ext_storage_rationale),
                        getString(R.string.label_button_ok),
                        null,
                        null,
                        false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    callback.proceed();
                                }
                            }
                        }

        );
    }

    public void requestStoragePermission() {
        PermissionHelper.requestPermission(this);
    }

    public void loadLocalMusic() {
        // Requests with first argument 0, while the search screen passes 1.
        presenter.loadMusic(0, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome to PermissionHelper after the base handling.
        PermissionHelper.handleResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks again on every resume after the first showing, unless the last permission outcome
        // was a denial or block with no successful load since.
        if (hasLoaded && loadOnResume) {
            requestStoragePermission();
        }
    }

    protected void onStoragePermissionDenied() {
        // Clearing loadOnResume stops onResume from prompting again right after a denial;
        // pull-to-refresh and retry still call requestStoragePermission.
        loadOnResume = false;
        showEmptyState();
        swipeRefreshList.setRefreshing(false);
        DialogHelper.showDialog(getActivity(), null, getString(R.string.message_access_ext_storage_denied));
    }

    protected void onStoragePermissionBlocked() {
        loadOnResume = false;
        showEmptyState();
        swipeRefreshList.setRefreshing(false);
        DialogHelper.showDialog(getActivity(), null, getString(R.string.message_access_ext_storage_blocked));
    }

    @Subscribe
    public void onMusicPlay(MusicPlaybackEvent event) {
        adapter.setPlaying(event.playing);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMusicUpdate(MediaUpdateEvent event) {
        Media media = event.media;
        // An update for media from any source other than 0 clears this list's selection in both
        // the adapter and the presenter.
        if (media != null && media.getSourceId() != 0) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            presenter.setSelectedMedia((Media) null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Event subscriptions exist only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
