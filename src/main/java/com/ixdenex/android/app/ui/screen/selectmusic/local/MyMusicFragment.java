/*
 * Lists music from the media store for selection in a pull-to-refresh list and renders the
 * loading, empty, error and storage-permission states that a LocalMusicPresenter reports through
 * the LocalMusicView callbacks. createPresenter builds that presenter with its repository,
 * permission requester, player manager, event source, event queue, navigator and executor, and
 * keeps it so the retry button can call refresh. attachView wires the adapter and listeners onto
 * the bound list, and every later callback works through that adapter. Player state changes drive
 * the adapter's loading flag, which onPause resets along with the selected item.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.core.data.source.media.MediaStoreDataSource;
import com.ixdenex.android.core.data.source.media.MediaStoreRepository;
import com.ixdenex.android.core.data.source.event.MusicEventSource;
import com.ixdenex.android.core.data.bus.queue.MusicPlayerEventQueue;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;
import com.ixdenex.android.framework.data.music.executor.MusicUseCaseExecutor;
import com.ixdenex.android.core.device.music.LocalMusicSource;
import com.ixdenex.android.core.ui.base.fragment.mvp.BaseMvpFragment;
import com.ixdenex.android.app.data.event.MusicEvent;
import com.ixdenex.android.app.data.event.MusicPlayerEvent;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.helper.PermissionRequester;
import com.ixdenex.android.app.model.helper.PermissionCallback;
import com.ixdenex.android.app.model.pojo.Media;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicAdapter;
import com.ixdenex.android.dvpc.core.ViewLayer;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The fragment is both the view that the presenter drives and a PermissionCallback;
 * createPresenter passes this instance twice to the PermissionRequester.
 */
@ScreenLayout(name = "Add Music Screen", resourceLayout = R.layout.screen_my_music)
public class MyMusicFragment extends BaseMvpFragment<LocalMusicPresenter, LocalMusicView> implements LocalMusicView, PermissionCallback {
	@BindView(R.id.icon_error)
	public View errorIcon;
	@BindView(R.id.label_error_message)
	public TextView labelErrorMessage;
	@BindView(R.id.action_refresh)
	public View retryAction;
	@BindView(R.id.swipe_refresh)
	public SwipeRefreshLayout swipeRefreshList;
	@BindView(R.id.list_music)
	public LMSimpleRecyclerView musicList;
	/**
	 * Created in setupMusicList. onPause, showLoading, onPlayerStateChanged and the load callbacks
	 * all use it directly, so attachView must have run first.
	 */
	public SelectMusicAdapter adapter;
	/**
	 * Assigned by createPresenter and used by onRefreshClicked.
	 */
	LocalMusicPresenter myMusicPresenter;

	public LMSimpleRecyclerView.ActionListener actionListener = new MusicListActionListener(this);
	public SelectMusicAdapter.MusicItemListener adapterListener = new MusicItemSelectListener(this);

	/**
	 * onMusicLoaded calls this before showing new items, so an earlier error or empty message does
	 * not stay visible.
	 */
	private void hideErrorState() {
		errorIcon.setVisibility(View.GONE);
		labelErrorMessage.setVisibility(View.GONE);
		retryAction.setVisibility(View.GONE);
	}

	/**
	 * The flag only governs the retry action. Callers pass false for the empty-list message and
	 * true for load errors.
	 */
	private void showError(String string, boolean show) {
		errorIcon.setVisibility(View.VISIBLE);
		labelErrorMessage.setText(string);
		labelErrorMessage.setVisibility(View.VISIBLE);
		retryAction.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public ViewLayer attachView() {
		setupMusicList();
		return this;
	}

	@SuppressLint("ClickableViewAccessibility")
	public LocalMusicView setupMusicList() {
		adapter = new SelectMusicAdapter(new WeakReference<>(requireContext()));
		adapter.setMusicItemListener(adapterListener);
		musicList.setAdapter(adapter);
		musicList.setSwipeRefreshLayout(swipeRefreshList);
		musicList.setActionListener(actionListener);
		musicList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
		musicList.setOnTouchListener(new MusicListTouchListener(this));
		return this;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen turns off the adapter's loading indicator and clears the selection,
		// so no item stays marked as loading or selected when the user returns.
		adapter.setLoading(false);
		adapter.setSelectedMedia((Media) null);
	}

	@Override
	public void showLoading() {
		swipeRefreshList.setRefreshing(true);
		// While the spinner runs, an empty adapter shows the no-local-music message without a
		// retry action. onMusicLoaded hides it once items arrive.
		if (adapter.getItems().isEmpty()) {
			showError(getString(R.string.message_no_music_local), false);
		}
	}

	@Override
	public void onPlayerStateChanged(MusicPlayerEvent.State state) {
		// A null state is ignored. WAITING turns the adapter's loading indicator on, and PLAYING,
		// ERROR and IDLE turn it off; other states leave it unchanged.
		if (state == null) {
			return;
		}
		switch (state) {
			case WAITING: {
				adapter.setLoading(true);
				break;
			}
			case PLAYING:
			case ERROR:
			case IDLE: {
				adapter.setLoading(false);
				break;
			}
		}
	}

	@OnClick(R.id.action_refresh)
	public void onRefreshClicked() {
		myMusicPresenter.refresh();
	}

	@Override
	public void showPermissionRationale(PermissionRequest permissionRequest) {
		// Untitled dialog with only an OK button. Its click listener receives the pending
		// permissionRequest.
		showDialog(null,
				getString(R.string.message_access_ext_storage_rationale),
				getString(R.string.label_button_ok),
				null,
				new PermissionRationaleClickListener(this, permissionRequest));
	}

	@Override
	public void onMusicLoaded(List<? extends Media> music) {
		// The order matters: stop the spinner, hide old errors, replace the items, then check
		// again. An empty result therefore ends with the no-music message shown and no retry
		// button.
		swipeRefreshList.setRefreshing(false);
		hideErrorState();
		adapter.setItems(music);
		if (adapter.getItems().isEmpty()) {
			showError(getString(R.string.message_no_music_local), false);
		}
	}

	@Override
	public void onLoadError(int resultCode) {
		// getString needs an attached fragment, so results that arrive after detachment are
		// dropped.
		if (!isAdded()) {
			return;
		}
		adapter.clear();
		swipeRefreshList.setRefreshing(false);
		// Any code other than 1536 gets the generic local error text. Both cases show the retry
		// action.
		String errorMessage = getString(R.string.message_error_local);
		// 1536 is the result code for blocked storage access
		if (resultCode == 1536) {
			errorMessage = getString(R.string.message_access_ext_storage_blocked);
		}
		showError(errorMessage, true);
	}

	@Override
	public void onStorageBlocked() {
		// Unlike onLoadError, the two storage callbacks only stop the spinner and show a message;
		// the list and the error views stay as they were.
		swipeRefreshList.setRefreshing(false);
		showMessage(getString(R.string.message_access_ext_storage_blocked));
	}

	@Override
	public void onStorageDenied() {
		swipeRefreshList.setRefreshing(false);
		showMessage(getString(R.string.message_access_ext_storage_denied));
	}

	@Override
	public LocalMusicPresenter createPresenter() {
		// Every dependency is built here rather than injected, so each call creates a new
		// repository stack. Only the player manager is a shared instance.
		ContentResolver contentResolver = requireContext().getContentResolver();
		// Create android permission requester
		PermissionRequester permissionRequester = new PermissionRequester(this, this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
		// Create media sources
		LocalMusicSource localMusicSource = new LocalMusicSource();
		MediaStoreDataSource mediaDataSource = new MediaStoreDataSource(contentResolver, permissionRequester, localMusicSource);
		MediaStoreRepository mediaRepository = new MediaStoreRepository(mediaDataSource);
		MusicPlayerManager playerManager = MusicPlayerManager.getInstance();
		MusicEventSource<MusicEvent> musicSource = new MusicEventSource<>();
		MusicPlayerEventQueue<MusicPlayerEvent> playerEventQueue = new MusicPlayerEventQueue<>();
		Navigator friendsRepository = getNavigator();

		// Create use cases
		MusicUseCaseExecutor executor = new MusicUseCaseExecutor();

		// Create presenter
		myMusicPresenter = new LocalMusicPresenter(playerManager, mediaRepository, musicSource, playerEventQueue, friendsRepository, executor);
		registerPermissionRequester(permissionRequester);
		return myMusicPresenter;
	}
}
