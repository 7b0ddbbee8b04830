/*
 * Connects a MusicEditorOption to its layout. The constructor looks up each view by id in source
 * and stores it in the option's fields. It also attaches listeners that forward clicks on the
 * album art, remove and add views, and touches on the waveform, to the option's handler methods.
 * unbind reverses this exactly once, nulling the fields and detaching the listeners.
 */
package com.ixdenex.android.view.ui.create.div;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMWaveformView;

public class MusicEditorOption_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MusicEditorOption target;

  /**
   * The four views that got listeners are kept here so unbind can still detach them after the
   * option's own fields are cleared.
   */
  private View albumArtView;

  private View waveformView;

  private View removeMusicView;

  private View addMusicView;

  /**
   * The lint suppression covers the raw touch listener set on the waveform. Each required lookup
   * fails if its id is missing from source, and the description string names the field and method
   * in that error.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MusicEditorOption_ViewBinding(final MusicEditorOption target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_album_art, "field 'musicAlbumArt' and method 'changeMusic'");
    target.musicAlbumArt = Utils.castView(view, R.id.image_album_art, "field 'musicAlbumArt'", ImageView.class);
    albumArtView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls changeMusic
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeMusic();
      }
    });
    target.musicTrackLabel = Utils.findRequiredViewAsType(source, R.id.label_track_name, "field 'musicTrackLabel'", TextView.class);
    target.musicArtistLabel = Utils.findRequiredViewAsType(source, R.id.label_artist_name, "field 'musicArtistLabel'", TextView.class);
    target.musicWaveformPanel = Utils.findRequiredViewAsType(source, R.id.panel_wave_form, "field 'musicWaveformPanel'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.wave_form, "field 'musicWaveform' and method 'toggleOptionScroller'");
    target.musicWaveform = Utils.castView(view, R.id.wave_form, "field 'musicWaveform'", LMWaveformView.class);
    waveformView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        // The option's result is passed through unchanged; toggleOptionScroller returns false for
        // every event, so the waveform's own touch handling still runs.
        return target.toggleOptionScroller(event);
      }
    });
    target.musicWaveformProgress = Utils.findRequiredViewAsType(source, R.id.wave_form_progress, "field 'musicWaveformProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.action_remove_music, "field 'actionRemoveMusic' and method 'removeMusic'");
    // The remove and add actions are plain Views, so they are stored without a cast.
    target.actionRemoveMusic = view;
    removeMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.removeMusic();
      }
    });
    target.labelMusicAction = Utils.findRequiredViewAsType(source, R.id.label_action_music, "field 'labelMusicAction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_add_music, "field 'actionAddMusic' and method 'addMusic'");
    target.actionAddMusic = view;
    addMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addMusic();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Nulling both the option's fields and this
   * binding's view references leaves neither object holding the layout's views.
   */
  @Override
  public void unbind() {
    MusicEditorOption target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicAlbumArt = null;
    target.musicTrackLabel = null;
    target.musicArtistLabel = null;
    target.musicWaveformPanel = null;
    target.musicWaveform = null;
    target.musicWaveformProgress = null;
    target.actionRemoveMusic = null;
    target.labelMusicAction = null;
    target.actionAddMusic = null;

    albumArtView.setOnClickListener(null);
    albumArtView = null;
    waveformView.setOnTouchListener(null);
    waveformView = null;
    removeMusicView.setOnClickListener(null);
    removeMusicView = null;
    addMusicView.setOnClickListener(null);
    addMusicView = null;
  }
}
