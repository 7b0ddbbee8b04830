/*
 * Wraps an inflated item_music_play_list tree with a RelativeLayout root. Beneath it are two
 * RelativeLayout containers, a ShapeableImageView for art, title, artist and duration texts,
 * favourite and clear icons and a select image button. Both inflate overloads hand the new root to
 * bind, which resolves the nine ids in field order and throws on the first one it cannot find.
 * Apart from the layout resource it inflates, the class matches ItemLoadingBinding field for
 * field, so the same id list applies to both layouts.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * Holds the views of item_music_play_list that its users reach, one field a view id.
 */
public final class ItemMusicPlayListBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, cast to RelativeLayout, and is not looked
   * up by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ShapeableImageView songAlbumArt;

  @NonNull
  public final RelativeLayout songInfoContainer;

  @NonNull
  public final TextView songTitle;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final AppCompatImageView favouriteIcon;

  @NonNull
  public final AppCompatImageView clearIcon;

  /**
   * Typed as AppCompatImageButton, the only button among the fields. A view of another class under
   * select_button would fail the typed assignment in bind.
   */
  @NonNull
  public final AppCompatImageButton selectButton;

  private ItemMusicPlayListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout imageContainer, @NonNull ShapeableImageView songAlbumArt, @NonNull RelativeLayout songInfoContainer, @NonNull TextView songTitle, @NonNull TextView artistName, @NonNull TextView durationText, @NonNull AppCompatImageView favouriteIcon, @NonNull AppCompatImageView clearIcon, @NonNull AppCompatImageButton selectButton) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.songAlbumArt = songAlbumArt;
    this.songInfoContainer = songInfoContainer;
    this.songTitle = songTitle;
    this.artistName = artistName;
    this.durationText = durationText;
    this.favouriteIcon = favouriteIcon;
    this.clearIcon = clearIcon;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as this layout's root. Attaching is done with addView,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_music_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ItemMusicPlayListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so when a check breaks out of the block, id already holds the
    // missing view's id for the message below. Skipping an assignment would report the wrong name.
    missingId: {
      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.song_album_art;
      ShapeableImageView songAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (songAlbumArt == null) {
        break missingId;
      }

      // Containers are looked up by id like any other view. Finding song_info_container says
      // nothing about where song_title sits, since each id is searched on its own under the root.
      id = R.id.song_info_container;
      RelativeLayout songInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (songInfoContainer == null) {
        break missingId;
      }

      id = R.id.song_title;
      TextView songTitle = ViewBindings.findChildViewById(rootView, id);
      if (songTitle == null) {
        break missingId;
      }

      id = R.id.artist_name;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.favourite_icon;
      AppCompatImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.select_button;
      AppCompatImageButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      return new ItemMusicPlayListBinding((RelativeLayout) rootView, imageContainer, songAlbumArt, songInfoContainer, songTitle, artistName, durationText, favouriteIcon, clearIcon, selectButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the resource name. For example, a missing favourite_icon gives a message
    // ending in id/favourite_icon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
