/*
 * Binds fragment_edit_clip, a FrameLayout root with nineteen child views reached by id. inflate
 * builds the tree and calls bind. bind tries the ids one by one, in the same order the fields are
 * declared, and stops at the first that is absent, naming it in a NullPointerException. The
 * private constructor runs only when all nineteen resolve, so a binding either holds every view or
 * is never made. Callers then reach the views through the public final fields and the root through
 * getRoot.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMImageButton;
import com.ixdenex.android.app.ui.screen.camera.widget.ClipListView;
import com.ixdenex.android.app.ui.screen.camera.widget.ClipPlayerView;
import com.ixdenex.android.app.ui.screen.camera.widget.DummyWaveView;
import com.ixdenex.android.app.ui.screen.camera.widget.MusicHorizontalScrollView;
import com.ixdenex.android.app.ui.screen.camera.widget.WaveformView;
import com.ixdenex.android.app.ui.screen.camera.widget.ZoomableImageView;
import com.ixdenex.android.app.ui.screen.editor.NewClipFrameRangeSlider;
import com.otaliastudios.zoom.ZoomLayout;

/**
 * Holds the views of fragment_edit_clip that its users reach, one field a view id.
 */
public final class FragmentEditClipBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the view whose descendants bind searches. getRoot hands it back,
   * and its FrameLayout type is enforced only by the cast at the end of bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonDuplicate;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final ClipListView clipListView;

  @NonNull
  public final NewClipFrameRangeSlider clipTrimmer;

  @NonNull
  public final DummyWaveView dummyWaveView;

  @NonNull
  public final LMImageButton iconAudioState;

  @NonNull
  public final ImageView imageThumbnail;

  /**
   * Typed FrameLayout, so the view under image_ui must be a FrameLayout or a subclass. Otherwise
   * the assignment of the lookup result in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout imageUi;

  @NonNull
  public final ZoomableImageView imageView;

  @NonNull
  public final TextView labelMusicTitle;

  @NonNull
  public final WaveformView musicWaveView;

  @NonNull
  public final LinearLayout panelMusic;

  @NonNull
  public final ClipPlayerView playerView;

  @NonNull
  public final ProgressBar progressClipThumbnailLoading;

  @NonNull
  public final MusicHorizontalScrollView waveScrollView;

  /**
   * As with every field here, the declared class must match the view inflated under zoom_layout,
   * or bind fails at the assignment rather than with the missing-id message.
   */
  @NonNull
  public final ZoomLayout zoomLayout;

  /**
   * Receives views that bind has already checked for null. It stores the references and does no
   * lookup of its own.
   */
  private FragmentEditClipBinding(@NonNull FrameLayout rootView, @NonNull Button buttonApply, @NonNull ImageButton buttonClose, @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonDuplicate, @NonNull Button buttonReset, @NonNull ClipListView clipListView, @NonNull NewClipFrameRangeSlider clipTrimmer, @NonNull DummyWaveView dummyWaveView, @NonNull LMImageButton iconAudioState, @NonNull ImageView imageThumbnail, @NonNull FrameLayout imageUi, @NonNull ZoomableImageView imageView, @NonNull TextView labelMusicTitle, @NonNull WaveformView musicWaveView, @NonNull LinearLayout panelMusic, @NonNull ClipPlayerView playerView, @NonNull ProgressBar progressClipThumbnailLoading, @NonNull MusicHorizontalScrollView waveScrollView, @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonClose = buttonClose;
    this.buttonDelete = buttonDelete;
    this.buttonDuplicate = buttonDuplicate;
    this.buttonReset = buttonReset;
    this.clipListView = clipListView;
    this.clipTrimmer = clipTrimmer;
    this.dummyWaveView = dummyWaveView;
    this.iconAudioState = iconAudioState;
    this.imageThumbnail = imageThumbnail;
    this.imageUi = imageUi;
    this.imageView = imageView;
    this.labelMusicTitle = labelMusicTitle;
    this.musicWaveView = musicWaveView;
    this.panelMusic = panelMusic;
    this.playerView = playerView;
    this.progressClipThumbnailLoading = progressClipThumbnailLoading;
    this.waveScrollView = waveScrollView;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditClipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects.
    // Attaching, when asked, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentEditClipBinding bind(@NonNull View rootView) {
    // id is declared without a value, but every break follows an assignment to it, so the code
    // after the block always reads a defined id.
    int id;
    missingId: {
      // Lookups run in field order. With button_apply present but button_close and zoom_layout
      // both missing, the exception names button_close, and the remaining seventeen lookups are
      // skipped.
      id = R.id.button_apply;
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_duplicate;
      ImageButton buttonDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (buttonDuplicate == null) {
        break missingId;
      }

      id = R.id.button_reset;
      Button buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.clip_list_view;
      ClipListView clipListView = ViewBindings.findChildViewById(rootView, id);
      if (clipListView == null) {
        break missingId;
      }

      id = R.id.clip_trimmer;
      NewClipFrameRangeSlider clipTrimmer = ViewBindings.findChildViewById(rootView, id);
      if (clipTrimmer == null) {
        break missingId;
      }

      id = R.id.dummy_wave_view;
      DummyWaveView dummyWaveView = ViewBindings.findChildViewById(rootView, id);
      if (dummyWaveView == null) {
        break missingId;
      }

      id = R.id.icon_audio_state;
      LMImageButton iconAudioState = ViewBindings.findChildViewById(rootView, id);
      if (iconAudioState == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      // image_ui and image_view are each searched for under the whole root. Whether one is nested
      // in the other does not change the result, since findChildViewById looks through all
      // descendants.
      id = R.id.image_ui;
      FrameLayout imageUi = ViewBindings.findChildViewById(rootView, id);
      if (imageUi == null) {
        break missingId;
      }

      id = R.id.image_view;
      ZoomableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.label_music_title;
      TextView labelMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelMusicTitle == null) {
        break missingId;
      }

      id = R.id.music_wave_view;
      WaveformView musicWaveView = ViewBindings.findChildViewById(rootView, id);
      if (musicWaveView == null) {
        break missingId;
      }

      id = R.id.panel_music;
      LinearLayout panelMusic = ViewBindings.findChildViewById(rootView, id);
      if (panelMusic == null) {
        break missingId;
      }

      // A failure this late still discards the fifteen views already found, because none of them
      // are stored until the constructor runs.
      id = R.id.player_view;
      ClipPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress_clip_thumbnail_loading;
      ProgressBar progressClipThumbnailLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressClipThumbnailLoading == null) {
        break missingId;
      }

      id = R.id.wave_scroll_view;
      MusicHorizontalScrollView waveScrollView = ViewBindings.findChildViewById(rootView, id);
      if (waveScrollView == null) {
        break missingId;
      }

      // Last of the nineteen lookups. Only after it succeeds does control reach the return below.
      id = R.id.zoom_layout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // The root cast to FrameLayout comes after all nineteen lookups have succeeded. A root of
      // another type with every id present fails here with ClassCastException instead of the
      // missing-id message.
      return new FragmentEditClipBinding((FrameLayout) rootView, buttonApply, buttonClose, buttonDelete, buttonDuplicate, buttonReset, clipListView, clipTrimmer, dummyWaveView, iconAudioState, imageThumbnail, imageUi, imageView, labelMusicTitle, musicWaveView, panelMusic, playerView, progressClipThumbnailLoading, waveScrollView, zoomLayout);
    }
    // getResourceName gives the id's package:type/entry name, so the message points at the layout
    // id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
